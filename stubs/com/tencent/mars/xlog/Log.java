package com.tencent.mars.xlog;

/**
 * Stand-in for the Mars xlog logger (com.tencent.mars.xlog): it hands each line on to
 * android.util.Log, at or above the level that Xlog.setLogLevel set.
 */
public class Log {

    /**
     * Mars's Log also has an f method for LEVEL_FATAL; this stub has none, so no line is sent at
     * that level.
     */
    private static boolean on(int level) {
        return level >= Xlog.getLogLevel();
    }

    public static void v(String tag, String msg) {
        if (on(Xlog.LEVEL_VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (on(Xlog.LEVEL_DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (on(Xlog.LEVEL_INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (on(Xlog.LEVEL_WARNING)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (on(Xlog.LEVEL_ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String format, Object... args) {
        v(tag, String.format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        e(tag, String.format(format, args) + "\n" + android.util.Log.getStackTraceString(tr));
    }
}
