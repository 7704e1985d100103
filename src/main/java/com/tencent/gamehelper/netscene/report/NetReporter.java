package com.tencent.gamehelper.netscene.report;

import com.tencent.common.log.TLog;

/**
 * Result and time of each finished request. The figures go to the log.
 */
public class NetReporter {
    private static final NetReporter INSTANCE = new NetReporter();

    public static NetReporter getInstance() {
        return INSTANCE;
    }

    public void report(String agent, String proto, String cmd, int code, long cost) {
        TLog.i("NetReporter", agent + " " + proto + " " + cmd + " code:" + code + " cost:" + cost);
    }
}
