package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the Tencent push SDK (com.tencent.android.tpush): its settings, kept locally; no push service is reached.
 */
public class XGPushConfig {
    private static boolean debug;
    private static boolean otherPush;
    private static String miPushAppId = "";
    private static String miPushAppKey = "";
    private static String installChannel = "";

    /**
     * Only stores the flag, which nothing here reads; in the XG SDK this turns on its debug
     * logging.
     */
    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }
}
