/*
 * Sends Parcelable events to this app's other processes by broadcast and rebuilds them on arrival.
 * dispatchEvent first parcels the data to measure its size. Up to 200 * 1024 bytes it goes inside
 * the intent; above that it is saved through ParcelableCacheUtil and only the returned name is
 * sent. onReceive skips events whose processName matches its own, loads and deletes any cached
 * payload, and passes the payload to EventCenter.register.
 */
package com.tencent.gamehelper.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.bible.utils.ParcelUtils;
import com.tencent.bible.utils.PackageUtils;
import com.tencent.bible.utils.log.Logger;

/**
 * 不同进程之间的事件分发接收器
 */
public class RemoteProcessEventDispatherReceiver extends BroadcastReceiver {

    /**
     * 进程间事件分发，事件通过广播发送到其他进程.
     * 序列化后的数据超过200 * 1024字节时,内部会走序列化缓存
     *
     * @param context 上下文
     * @param data    待包装的数据
     */
    public static void dispatchEvent(final Context context, Parcelable data) {
        // 200 * 1024 is 204800 bytes. A 300000-byte parcel takes the cache path and a 1000-byte
        // one takes the intent path. A null result from toBytes also takes the intent path.
        byte[] rawData = ParcelUtils.toBytes(data);
        //Binder进程间传输的数据量有上限，当需要传递的数据超过200*1024byte时，走序列化缓存的传递方案。
        if (rawData != null && rawData.length > 200 * 1024) {
            //处理Parcelable序列化太大问题会导致的crash.
            sendSerializedEvent(context, data);
        } else {
            sendRawEvent(context, data);
        }
    }

    private static void sendRawEvent(Context context, Parcelable data) {
        RemoteEvent event = new RemoteEvent(PackageUtils.getProcessName(context), data);
        Intent intent = new Intent();
        // The receiver matches on this action string. setPackage limits delivery to this app's own
        // package.
        intent.setAction("EventCenterRemoteEvent");
        intent.setPackage(context.getPackageName());
        intent.putExtra("eventData", event);
        context.sendBroadcast(intent);
    }

    public static void sendSerializedEvent(Context context, Parcelable data) {
        // The name returned by save is the only handle the receiving side gets for finding the
        // cached data.
        String fileName = ParcelableCacheUtil.save(context, data);
        RemoteEvent event = new RemoteEvent(PackageUtils.getProcessName(context), fileName);
        Intent intent = new Intent();
        intent.setAction("EventCenterRemoteEvent");
        intent.setPackage(context.getPackageName());
        intent.putExtra("eventData", event);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            RemoteEvent remoteEvent = intent.getParcelableExtra("eventData");
            // The cache path is chosen only when the event comes from another process and its
            // payload is still null. The cached entry is deleted right after it is loaded.
            if (!PackageUtils.getProcessName(context).equals(remoteEvent.processName) &&
                    remoteEvent.payload == null) {
                Parcelable data = ParcelableCacheUtil.load(context, remoteEvent.serializedData);
                remoteEvent.payload = data;
                ParcelableCacheUtil.delete(context, remoteEvent.serializedData);
            }

            // A payload that is still null, for example after a failed load, is not registered,
            // and neither is an event from this same process.
            if (remoteEvent.payload != null && !PackageUtils.getProcessName(context).equals(remoteEvent.processName)) {
                Logger.i("RemoteProcessEventReceiver", "Receive event form " + PackageUtils.getProcessName(context) + " process with data:" + remoteEvent.payload);
                EventCenter.getInstance().register(remoteEvent.payload);
            }
        } catch (Exception e) {
            // Any Exception, including a missing eventData extra, is logged here and not rethrown,
            // so one bad broadcast does not stop later ones.
            Logger.e("RemoteProcessEventReceiver", e.getMessage(), e);
        }

    }
}
