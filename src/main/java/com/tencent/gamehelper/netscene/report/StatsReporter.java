/*
 * One shared instance writes each report as a single TLog line: decrypt failures at warning level
 * with the header map, the body length (-1 for a null body) and the error, and protocol figures at
 * info level.
 */
package com.tencent.gamehelper.netscene.report;

import com.tencent.common.log.TLog;

import java.util.Map;

/**
 * Network statistics of the scenes. The figures go to the log.
 */
public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void reportDecryptFailed(String cmd, Map<String, String> headers, byte[] body, Throwable e) {
        TLog.w("StatsReporter", "decrypt failed cmd:" + cmd + " headers:" + headers + " length:"
                + (body == null ? -1 : body.length) + " error:" + e);
    }

    public void reportProtocol(String agent, String proto, String cmd, long value, long cost) {
        TLog.i("StatsReporter", agent + " " + proto + " " + cmd + " value:" + value + " cost:" + cost);
    }
}
