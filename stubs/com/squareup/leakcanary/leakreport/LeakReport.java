package com.squareup.leakcanary.leakreport;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Stand-in for the leak report wrapper around LeakCanary (com.squareup.leakcanary.leakreport),
 * which no registry serves: set-up hands on to LeakCanary 1.x, which does the watching.
 */
public class LeakReport {
    private static final LeakReport INSTANCE = new LeakReport();

    public static LeakReport getInstance() {
        return INSTANCE;
    }

    public RefWatcher setup(Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(application);
    }
}
