package com.tencent.midas.comm;

import android.util.Log;

/**
 * Stand-in for the Tencent pay SDK Midas (com.tencent.midas): its logger, handing on to android.util.Log.
 */
public class APLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
