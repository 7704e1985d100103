package com.tencent.qqlive.multimedia;

import android.content.Context;

/**
 * Stand-in for the Tencent video player SDK (com.tencent.qqlive): the player engine is not rebuilt; set-up keeps its key and log
 * listener, and the SDK's own log lines go to that listener.
 */
public class TVKSDKMgr {

    /** Receives the SDK's log lines. */
    public interface OnLogListener {
        int v(String module, String msg);

        int d(String module, String msg);

        int i(String module, String msg);

        int w(String module, String msg);

        int e(String module, String msg);
    }

    private static OnLogListener logListener;
    private static String appKey;
    private static boolean debug;

    public static void setOnLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public static void initSdk(Context context, String key, String extra) {
        appKey = key;
        if (logListener != null) {
            logListener.i("TVKSDKMgr", "init");
        }
    }

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static boolean isInitialized() {
        return appKey != null;
    }
}
