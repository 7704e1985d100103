package com.tencent.wg.quic;

/** Where the network engine writes its log lines. */
public interface QuicLogger {
    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
