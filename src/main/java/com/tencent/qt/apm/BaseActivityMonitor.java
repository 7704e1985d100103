package com.tencent.qt.apm;

/** A monitor told of the Activities' lifecycle; it overrides what it measures. */
public class BaseActivityMonitor implements ActivityTracker.ActivityCallback {
    @Override
    public void onActivityCreated(String activity) {
    }

    @Override
    public void onActivityResumed(String activity) {
    }

    @Override
    public void onActivityPaused(String activity) {
    }
}
