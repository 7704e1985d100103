package com.tencent.wegame.common.trace;

import android.os.SystemClock;

import com.tencent.common.log.TLog;

/** Logs how long a piece of work took, from its creation to each log call. */
public class TraceLog {
    private final String tag;
    private final String name;
    private final long start = SystemClock.elapsedRealtime();

    public TraceLog(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public void log(String step) {
        TLog.d(tag, name + " " + step + " +" + (SystemClock.elapsedRealtime() - start) + "ms");
    }
}
