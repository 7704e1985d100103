/*
 * Gets a single location fix from the map location SDK and hands latitude and longitude to a
 * LocationCallback. requestLocation runs its setup on the network looper thread. There it stores
 * the callback in a shared field and registers this object as the listener. The first
 * onLocationChanged reports success or failure to whichever callback is stored at that time, then
 * unregisters, so each request yields one update at most. Because the field is shared, a newer
 * request replaces the callback of one still pending.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.os.Handler;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.LooperHolder;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationHelper implements TencentLocationListener {
    /**
     * Created lazily by getInstance; the public constructor can still create separate instances.
     */
    private static LocationHelper instance;
    private Context appContext;
    private LocationCallback callback;

    /** The helper shared over the application context. */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            // Built from the global context, which the constructor narrows to the application
            // context.
            instance = new LocationHelper(GameEnv.getInstance().getContext());
        }
        return instance;
    }

    public LocationHelper(Context context) {
        // Keeping only the application context keeps an Activity passed here from being retained
        // by the helper.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 请求当前位置
     */
    public void requestLocation(final LocationCallback requestCallback) {
        // All setup goes through the network looper thread, so callback is written there rather
        // than on the caller's thread.
        new Handler(LooperHolder.getNetLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is set before registering so that the listener finds it when the first
                    // update arrives.
                    callback = requestCallback;
                    TencentLocationRequest request = TencentLocationRequest.create();
                    TencentLocationManager manager = TencentLocationManager.getInstance(appContext);
                    // Registers this object; onLocationChanged gets the result and removes the
                    // registration.
                    manager.requestLocationUpdates(request, LocationHelper.this);
                } catch (Throwable th) {
                    // Setup failures are reported straight to requestCallback, because callback may
                    // not have been set.
                    TLog.e("LocationHelper", "", th);
                    if (requestCallback != null) {
                        requestCallback.onLocationFailed();
                    }
                }
            }
        });
    }

    /**
     * Asks again for the callback last handed to requestLocation; with none, the fix is only
     * looked up.
     */
    public void refreshLocation() {
        requestLocation(callback);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            if (callback != null) {
                callback.onLocationReceived(latitude, longitude);
            }
        } else { // 定位失败
            if (callback != null) {
                callback.onLocationFailed();
            }
        }

        // Unregisters after every result, success or error, which makes each request a one-shot
        // fix.
        stopLocationUpdates();
    }

    /**
     * Status changes are ignored; only the result in onLocationChanged matters.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * 停止定位
     */
    private void stopLocationUpdates() {
        TencentLocationManager.getInstance(appContext).removeUpdates(this);
    }

    public interface LocationCallback {
        /**
         * 收到定位结果
         */
        void onLocationReceived(double latitude, double longitude);

        /**
         * 定位失败
         */
        void onLocationFailed();
    }
}
