/*
 * Times the steps of a start against two clocks. log reports time since start, trace reports time
 * since the last mark or trace, and mark stores a labelled offset that dump prints. stop silences
 * log, mark and trace until reset, which restarts both clocks and clears the marks. Every method
 * is synchronized, so threads can share one tracer. enabled is static and switches all instances
 * at once.
 */
package com.tencent.wegame.common.trace;

import android.os.SystemClock;

import com.tencent.common.log.TLog;
import com.tencent.wegame.common.core.CommonComponent;

import java.util.ArrayList;
import java.util.List;

/** Records the steps of the app's start, while {@link #enabled} and until stopped. */
public class StartupTracer implements CommonComponent {
    public static boolean enabled = true;

    private final String tag;
    private final String name;
    private final List<String> marks = new ArrayList<>();
    private long start = SystemClock.elapsedRealtime();
    private long last = start;
    private boolean stopped;

    public StartupTracer(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    private boolean on() {
        return enabled && !stopped;
    }

    @Override
    public synchronized void log(String message) {
        if (on()) {
            TLog.d(tag, name + message + " @" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    @Override
    public synchronized void mark(String markName) {
        if (on()) {
            // mark moves last, so the next trace measures from here: a mark at 120ms followed by a
            // trace at 150ms prints +30ms.
            last = SystemClock.elapsedRealtime();
            marks.add(markName + " @" + (last - start) + "ms");
        }
    }

    @Override
    public synchronized void trace(String step) {
        if (on()) {
            long now = SystemClock.elapsedRealtime();
            TLog.d(tag, name + step + " +" + (now - last) + "ms");
            last = now;
        }
    }

    @Override
    public synchronized void reset() {
        start = last = SystemClock.elapsedRealtime();
        marks.clear();
        stopped = false;
    }

    @Override
    public synchronized void stop() {
        stopped = true;
    }

    @Override
    public synchronized void dump() {
        // Checks only enabled, not stopped, so the marks can still be printed after stop.
        if (enabled) {
            TLog.d(tag, name + " marks: " + marks);
        }
    }
}
