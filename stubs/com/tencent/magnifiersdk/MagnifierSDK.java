package com.tencent.magnifiersdk;

import android.content.Context;

/**
 * Stand-in for the Tencent performance monitor SDK Magnifier (com.tencent.magnifiersdk): the
 * monitoring service is not rebuilt; the SDK keeps its product id, device id and the monitors
 * that runSDK asked for.
 */
public class MagnifierSDK {
    private static MagnifierSDK instance;

    private final int productId;
    private final String deviceId;
    private int runningMonitors;

    private MagnifierSDK(int productId, String deviceId) {
        this.productId = productId;
        this.deviceId = deviceId;
    }

    public static synchronized MagnifierSDK getInstance(Context context, int productId, String deviceId) {
        if (instance == null) {
            instance = new MagnifierSDK(productId, deviceId);
        }
        return instance;
    }

    public void runSDK(int monitors) {
        runningMonitors |= monitors;
    }

    public int getRunningMonitors() {
        return runningMonitors;
    }
}
