package com.wifisdk.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent free Wi-Fi SDK (com.wifisdk). The free Wi-Fi service is not rebuilt: a check finds no free networks
 * and tells each listener 0.
 */
public class TMSDKWifiManager {

    /** Told of the number of free networks found and of connections. */
    public interface TMSDKWifiResultListener {
        void onWifiListCheckFinish(int num);

        void onConnectionFinish(int result);
    }

    private static final TMSDKWifiManager INSTANCE = new TMSDKWifiManager();

    private final List<TMSDKWifiResultListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TMSDKWifiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(TMSDKWifiResultListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(TMSDKWifiResultListener listener) {
        listeners.remove(listener);
    }

    public void startUpdateTask() {
        final List<TMSDKWifiResultListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TMSDKWifiResultListener l : copy) {
                    l.onWifiListCheckFinish(0);
                }
            }
        });
    }

    public void stopUpdateTask() {
        handler.removeCallbacksAndMessages(null);
    }
}
