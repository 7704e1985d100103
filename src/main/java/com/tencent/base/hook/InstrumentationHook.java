/*
 * Finds the running Application by reflection and registers lifecycle callbacks on it. Those
 * callbacks record the uptime at which each Activity begins creation, together with its saved
 * state, in two weak maps keyed by the Activity. On the Activity's next onStart they remove both
 * entries and pass them with the current uptime to the listener. The entries are also dropped if
 * the Activity is destroyed before it starts.
 */
package com.tencent.base.hook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Times the start of every Activity of the app: from just before its onCreate to just after its
 * onStart, and tells the listener.
 */
public final class InstrumentationHook {
    /**
     * Only the static register method is meant to be used.
     */
    private InstrumentationHook() {
    }

    /** Registers the listener with the running Application; false when there is none yet. */
    public static boolean register(final ActivityTimingListener listener) {
        Application app;
        try {
            // Calls the platform's ActivityThread.currentApplication through reflection, so no
            // Context is needed. Any reflection failure or runtime exception makes register return
            // false.
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
        if (app == null) {
            return false;
        }
        // Weak keys keep an Activity that never starts from being held here. Both maps always gain
        // and lose the same keys together.
        final Map<Activity, Long> created = new WeakHashMap<>();
        final Map<Activity, Bundle> states = new WeakHashMap<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                // The earliest point, just before onCreate. Android calls this only on API level
                // 29 and later.
                created.put(activity, SystemClock.uptimeMillis());
                states.put(activity, savedInstanceState);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // On versions that never call onActivityPreCreated, the time is taken after
                // onCreate instead. The check keeps the earlier time when both callbacks run.
                if (!created.containsKey(activity)) {
                    created.put(activity, SystemClock.uptimeMillis());
                    states.put(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Removing the entry reports only the first start after creation. A later restart
                // after a stop finds no entry and is not reported.
                Long start = created.remove(activity);
                if (start != null) {
                    listener.onActivityTimed(activity, states.remove(activity), start, SystemClock.uptimeMillis());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the entries of an Activity destroyed before it ever started.
                created.remove(activity);
                states.remove(activity);
            }
        });
        // Each successful call adds another set of callbacks, so registering twice reports every
        // Activity twice.
        return true;
    }
}
