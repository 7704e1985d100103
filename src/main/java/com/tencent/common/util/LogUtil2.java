/*
 * Forwards log messages to TLog like LogUtil, under extra names: debug matches d, logWarning goes
 * to TLog.w, and the one-argument log, logError and error use a fixed tag.
 */
package com.tencent.common.util;

import com.tencent.common.log.TLog;

public final class LogUtil2 {
    /**
     * Fixed tag for the methods called without one, so all their lines share one tag to filter on.
     */
    private static final String TAG = "LogUtil";

    private LogUtil2() {
    }

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void log(String msg) {
        TLog.i(TAG, msg);
    }

    public static void logWarning(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void logError(String msg) {
        TLog.e(TAG, msg);
    }

    public static void error(String msg) {
        TLog.e(TAG, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        TLog.e(tag, msg, t);
    }
}
