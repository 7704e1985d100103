/*
 * Keeps one shared application context for the monitors, set by init from whatever Context is
 * given and read back by getContext, while reportFps forwards to AppInfo.
 */
package com.tencent.qt.apm;

import android.content.Context;

import com.tencent.qt.apm.stat.AppInfo;

/** Holds the context of the monitors. */
public class ApmManager {
    private static final ApmManager instance = new ApmManager();
    private volatile Context context;

    public static ApmManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context so that a passed Activity isn't held, and falls back to
        // the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public static void reportFps(String activity, int level, int count, float seconds) {
        AppInfo.reportFps(activity, level, count, seconds);
    }
}
