/*
 * Forwards info and error messages, with the tag unchanged, to the i and e methods of the utils
 * log Logger.
 */
package com.tencent.bible.download.log;

/** The downloader's log. */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        com.tencent.bible.utils.log.Logger.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.tencent.bible.utils.log.Logger.e(tag, msg);
    }
}
