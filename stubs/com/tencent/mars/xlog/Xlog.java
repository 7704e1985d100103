package com.tencent.mars.xlog;

/**
 * Stand-in for the Mars xlog writer (com.tencent.mars.xlog): no log files are written; Log hands
 * lines on to android.util.Log at or above the level set here.
 */
public class Xlog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static volatile int level = LEVEL_VERBOSE;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLogLevel() {
        return level;
    }
}
