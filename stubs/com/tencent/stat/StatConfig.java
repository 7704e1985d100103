/*
 * Values live only in static fields for the life of the process, and unlike the SDK the Context
 * arguments are ignored.
 */
package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the Tencent analytics SDK (com.tencent.stat): its settings, kept locally; nothing
 * is sent.
 */
public class StatConfig {
    private static String appKey = "";
    private static String installChannel = "";
    private static boolean debugEnable;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
