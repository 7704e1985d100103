/*
 * Keeps one shared tracker that, once register is given the Application, hooks the platform's
 * Activity lifecycle callbacks and passes them on. Created, resumed and paused events go to the
 * registered ActivityCallbacks by Activity class name. A count of started Activities drives the
 * ForegroundListeners: they hear true when the count leaves zero and false when it returns to
 * zero. The resumed Activity's class name is kept as the current name, which setCurrentPage can
 * overwrite until the next resume. Listeners added after register are still told, since the lists
 * are read again on each event.
 */
package com.tencent.qt.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's Activities for the monitors: the current one (or page, see PageTracker) by
 * name, and whether the app is in the foreground.
 */
public class ActivityTracker {
    /** Told when the app comes to or leaves the foreground. */
    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

    /** Told of the Activities' lifecycle, by Activity class name. */
    public interface ActivityCallback {
        void onActivityCreated(String activity);

        void onActivityResumed(String activity);

        void onActivityPaused(String activity);
    }

    private static final ActivityTracker instance = new ActivityTracker();
    /**
     * Copy-on-write lists, so the loops in the lifecycle callbacks walk a snapshot even while
     * listeners are added from another thread.
     */
    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that getCurrentActivity and setCurrentPage callers on other threads see the
     * latest name.
     */
    private volatile String currentActivity;
    /**
     * Count of Activities started and not yet stopped: A started (1), B started (2), A stopped (1)
     * keeps the app in the foreground.
     */
    private int started;
    /**
     * Guards register so that a second call doesn't hook the lifecycle twice and double every
     * event.
     */
    private boolean registered;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Package-private hook for PageTracker to name a fragment; the next onActivityResumed replaces
     * it with the Activity's class name.
     */
    void setCurrentPage(String name) {
        currentActivity = name;
    }

    public void registerForegroundListener(ForegroundListener listener) {
        // Null and already-registered listeners are ignored, so registering the same listener
        // twice still notifies it once per change.
        if (listener != null && !foregroundListeners.contains(listener)) {
            foregroundListeners.add(listener);
        }
    }

    public void addListener(ForegroundListener listener) {
        registerForegroundListener(listener);
    }

    public void registerActivityCallback(ActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /** Starts following the app's Activities. */
    public synchronized void register(Application app) {
        // Checked and set under the method's lock, so concurrent calls register the lifecycle
        // callbacks only once.
        if (registered) {
            return;
        }
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                for (ActivityCallback c : activityCallbacks) {
                    c.onActivityCreated(activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only the step from 0 to 1, the first Activity started, reports
                // the foreground.
                if (started++ == 0) {
                    for (ForegroundListener l : foregroundListeners) {
                        l.onForegroundChanged(true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set before the callbacks run, so a callback that reads getCurrentActivity sees
                // the resumed Activity.
                currentActivity = activity.getClass().getName();
                for (ActivityCallback c : activityCallbacks) {
                    c.onActivityResumed(currentActivity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityCallback c : activityCallbacks) {
                    c.onActivityPaused(activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement: only the step back to 0, the last Activity stopped, reports the
                // background.
                if (--started == 0) {
                    for (ForegroundListener l : foregroundListeners) {
                        l.onForegroundChanged(false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
