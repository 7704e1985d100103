/*
 * Logs a throwable at error level through TLog under the given tag, with its string form as the
 * message.
 */
package com.tencent.game.pluginmanager;

import com.tencent.common.log.TLog;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logException(String tag, Throwable t) {
        TLog.e(tag, String.valueOf(t), t);
    }
}
