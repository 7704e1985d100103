package com.tencent.gamehelper.utils;

import com.tencent.common.log.TLog;

/**
 * The app's log calls under the names its screens use; all go to TLog through
 * com.tencent.common.util.LogUtil.
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "GameHelper";

    private LogUtil() {
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        com.tencent.common.util.LogUtil.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.tencent.common.util.LogUtil.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.tencent.common.util.LogUtil.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        com.tencent.common.util.LogUtil.logException(tag, msg, t);
    }

    /** Logs at the level given by its letter: 'e', 'w', 'i' or 'd' (anything else). */
    public static void print(String tag, String msg, char level) {
        switch (level) {
            case 'e':
                TLog.e(tag, msg);
                break;
            case 'w':
                TLog.w(tag, msg);
                break;
            case 'i':
                TLog.i(tag, msg);
                break;
            default:
                TLog.d(tag, msg);
                break;
        }
    }
}
