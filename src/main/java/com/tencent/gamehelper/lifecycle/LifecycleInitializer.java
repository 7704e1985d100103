package com.tencent.gamehelper.lifecycle;

import android.app.Application;

import com.tencent.bible.app.AppStateManager;
import com.tencent.bible.app.LifecycleDispatcher;

/**
 * Sets up the lifecycle dispatcher that LifecycleActivity/LifecycleFragment report to, and the
 * foreground/background state it feeds, before any activity starts (the state manager registers
 * its screen-off receiver on the application context).
 */
public final class LifecycleInitializer {

    private LifecycleInitializer() {
    }

    public static void init(Application application) {
        LifecycleDispatcher.getInstance();
        AppStateManager.getInstance(application);
    }
}
