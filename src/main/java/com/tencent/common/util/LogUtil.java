/*
 * Forwards tagged log messages to TLog: d and e go to TLog's methods of the same name, log goes to
 * TLog.i, and logException passes the throwable on to TLog.e.
 */
package com.tencent.common.util;

import com.tencent.common.log.TLog;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        TLog.e(tag, msg, t);
    }
}
