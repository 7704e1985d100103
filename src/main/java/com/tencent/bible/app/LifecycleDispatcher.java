/*
 * Single process-wide dispatcher that adds to its base class by feeding destroy, resume and
 * user-leave events into AppStateManager after the base dispatch has run. onDelayedBackground
 * handles the delayed message that LifecycleActivity posts on stop.
 */
package com.tencent.bible.app;

import android.app.Activity;

public class LifecycleDispatcher extends LifecycleDispatcher2 {
    private static volatile LifecycleDispatcher instance;

    public static LifecycleDispatcher getInstance() {
        if (null == instance) {
            synchronized (LifecycleDispatcher.class) {
                if (null == instance) {
                    instance = new LifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    private LifecycleDispatcher() {
    }

    @Override
    void dispatchActivityDestroyed(Activity activity) {
        // The base dispatch runs first and the state manager second; the same order holds in the
        // two overrides below.
        super.dispatchActivityDestroyed(activity);
        AppStateManager.getInstance(activity).onActivityDestroyed(activity);
    }

    @Override
    void dispatchActivityResumed(Activity activity) {
        super.dispatchActivityResumed(activity);
        AppStateManager.getInstance(activity).onActivityResumed(activity);
    }

    @Override
    void dispatchActivityRestarted(Activity activity) {
        super.dispatchActivityRestarted(activity);
        // This restarted channel carries the user leave hint sent by LifecycleActivity.
        AppStateManager.getInstance(activity).onUserLeaveHint(activity);
    }

    public void onDelayedBackground(Activity activity) {
        // Background is entered only when the system's top task does not belong to this package.
        if (!ActivityTracker.getInstance(activity.getApplicationContext()).isInForeground()) {
            AppStateManager.getInstance(activity).enterBackground();
        }
    }

}
