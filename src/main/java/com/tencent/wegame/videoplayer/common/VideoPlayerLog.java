package com.tencent.wegame.videoplayer.common;

import com.tencent.common.log.TLog;

/** The video player's log: hands on to the app's log at the matching level. */
public class VideoPlayerLog {

    public static void verbose(String tag, String msg) {
        TLog.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        TLog.e(tag, msg);
    }
}
