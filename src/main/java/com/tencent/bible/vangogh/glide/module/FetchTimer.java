/*
 * Times one image fetch and reports its outcome to ListenerManager: start marks the origin, stop
 * fixes duration from it, and each report measures totalTime from start at the moment it runs, so
 * a report made without a prior stop sends a duration of 0.
 */
package com.tencent.bible.vangogh.glide.module;

import com.tencent.bible.vangogh.b.ListenerManager;

import java.util.Map;

public class FetchTimer {

    private long duration;

    private long startTime;

    private long endTime;

    private String url;

    public FetchTimer(String url) {
        this.url = url;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        endTime = System.currentTimeMillis();
        duration = endTime - startTime;
    }

    public void reportSuccess(long contentLenth, Map<String, String> extra) {
        long totalTime = System.currentTimeMillis() - startTime;
        // Success sends 0 and an empty message in the slots where reportFailure sends the error
        // code and message, and passes totalTime twice.
        ListenerManager.getInstance().notifyEvent(url, 0, "", duration, totalTime, 1, totalTime, contentLenth, extra);
    }

    public void reportFailure(int error, String message, Map<String, String> extra) {
        long totalTime = System.currentTimeMillis() - startTime;
        ListenerManager.getInstance().notifyEvent(url, error, message, duration, totalTime, 1, totalTime, 0L, extra);
    }

    public void reportException(Exception e) {
        ListenerManager.getInstance().notifyError(url, e);
    }
}
