/*
 * A lazily created singleton around the wifi SDK's manager that checks for free wifi nearby and
 * opens the SDK's wifi screen. checkFreeWifi registers a listener and starts the SDK's update
 * task; the listener reports whether any free networks were found and then stops the task. The
 * enabled flag is static, so after disable no later check runs and the screen no longer opens in
 * this process.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.common.log.TLog;
import com.tencent.gsdk.utils.TMSDKWifiHelper;
import com.wifisdk.ui.TMSDKWifiManager;
import com.wifisdk.ui.WifiSDKUIActivity;

public class WifiHelper {
    private static boolean enabled = true;

    /**
     * The volatile field together with the double-checked lock makes the single shared instance
     * visible to every thread.
     */
    private static volatile WifiHelper instance = null;

    public static WifiHelper getInstance(){
        if(instance == null){
            synchronized (WifiHelper.class){
                if(instance == null){
                    instance = new WifiHelper();
                }
            }
        }
        return instance;
    }

    private TMSDKWifiManager wifiManager;

    public TMSDKWifiManager getWifiManager() {
        if (wifiManager == null){
            wifiManager = TMSDKWifiManager.getInstance();
        }
        return wifiManager;
    }

    public void disable(){
        enabled = false;
    }

    public void checkFreeWifi(final Context context, final WifiCheckCallback callback){
        if(callback == null || !enabled){
            return;
        }
        TLog.d("dev|WifiHelper","进入检测免费wifi");
        getWifiManager().registerListener(new TMSDKWifiManager.TMSDKWifiResultListener() {
            @Override
            public void onWifiListCheckFinish(int num) {
                TLog.d("dev|WifiHelper","检测免费wifi，回调结果为：" + num);
                // A count above zero becomes true, and the task is stopped after each result.
                callback.onResult(num>0);
                getWifiManager().stopUpdateTask();
            }

            @Override
            public void onConnectionFinish(int i) {
            }
        });

        try {
            getWifiManager().startUpdateTask();
        }catch (NullPointerException e){
            TMSDKWifiHelper.init(context.getApplicationContext(), true);
            getWifiManager().startUpdateTask();
        }
    }

    public void openWifiUi(Activity activity){
        if(enabled){
            Intent intent = new Intent(activity,WifiSDKUIActivity.class);
            activity.startActivity(intent);
        }
    }

    public interface WifiCheckCallback{
        void onResult(boolean result);
    }
}
