/*
 * Keeps a registry of live activities, keyed by class name plus hash code, and a weak reference to
 * the activity most recently created or resumed. As an ActivityCallbacks implementation it is fed
 * by lifecycle events: creation adds an entry and makes it current, resume moves the current
 * pointer, and destroy removes the entry. Every method that touches the map or the current pointer
 * is synchronized on the instance, so counts, lookups and finishActivitiesExcept see a consistent
 * map. Only weak references are held, so lookups treat a cleared reference as no activity.
 */
package com.tencent.bible.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.bible.app.LifecycleDispatcher2.ActivityCallbacks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @class ActivityTracker
 * @brief 用于跟踪APP中的Activity的个数
 */
public class ActivityTracker implements ActivityCallbacks {
    private static final int[] emptyIds = new int[0];
    private static volatile ActivityTracker instance;

    /**
     * Values are weak so the map alone does not keep an activity in memory, but an entry still
     * counts toward getActivityCount until removeActivity runs for it.
     */
    private final HashMap<String, WeakReference<Activity>> activityRefs =
            new HashMap<String, WeakReference<Activity>>();
    /**
     * Points at the last activity passed to trackActivity or setCurrentActivity; the referent may
     * already be collected.
     */
    private WeakReference<Activity> lastActivityRef;
    private final ActivityManager activityManager;
    private final Context appContext;

    private ActivityTracker(Context context) {
        // The application context is stored instead of the argument, so the singleton does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field builds one instance per process; only the
     * context of the first call is used, and later arguments are ignored.
     */
    public static ActivityTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker(context);
                }
            }
        }
        return instance;
    }

    private String getActivityKey(Activity activity) {
        // Joins class name and hashCode, e.g. "a.MainActivity" and 12345 give
        // "a.MainActivity12345", so two instances of one class get separate entries.
        return activity.getClass().getName() + activity.hashCode();
    }

    public synchronized int getActivityCount() {
        return activityRefs.size();
    }

    public synchronized void trackActivity(Activity activity) {
        // Creation makes the activity current even before it resumes.
        WeakReference<Activity> ref = lastActivityRef = new WeakReference<Activity>(activity);
        String key = getActivityKey(activity);
        // A repeated call for the same instance keeps the first map entry, although
        // lastActivityRef is still replaced.
        if (!activityRefs.containsKey(key)) {
            activityRefs.put(key, ref);
        }
    }

    /**
     * The reference is replaced only when it points at a different object. A null activity with a
     * live reference stores a reference to null; when no reference exists yet, a null activity
     * leaves the field null.
     */
    public synchronized void setCurrentActivity(Activity activity) {
        if (lastActivityRef != null) {
            if (lastActivityRef.get() != activity) {
                lastActivityRef = new WeakReference<Activity>(activity);
            }
        } else if (activity != null) {
            lastActivityRef = new WeakReference<Activity>(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityRefs.remove(getActivityKey(activity));
    }

    /**
     * Finishes each tracked activity that is still reachable, not already finishing, and whose
     * exact class is not listed. Subclasses of a listed class are still finished, because
     * containsObject compares by identity. Entries stay in the map until onActivityDestroyed
     * removes them.
     */
    public synchronized void finishActivitiesExcept(Class... activityClasses) {
        Set<Map.Entry<String, WeakReference<Activity>>> entries = activityRefs.entrySet();
        if (entries != null) {
            for (Map.Entry<String, WeakReference<Activity>> entry : entries) {
                if (entry == null) {
                    continue;
                }
                WeakReference<Activity> valRef = entry.getValue();
                Activity activity = valRef != null ? valRef.get() : null;
                if ((activity != null)
                        && (!activity.isFinishing())
                        && (!containsObject(activityClasses, activity.getClass()))) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Compares with ==; a null array or a null target matches nothing, so finishActivitiesExcept
     * called with no classes finishes every live activity.
     */
    private static boolean containsObject(Object[] objs, Object targetObj) {
        if (objs == null || targetObj == null) {
            return false;
        } else {
            for (Object obj : objs) {
                if (obj == targetObj) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An activity that is finishing or has been collected is reported as null rather than
     * returned.
     */
    public synchronized Activity getCurrentActivity() {
        Activity activity = null;
        if (lastActivityRef != null) {
            Activity ref = lastActivityRef.get();
            if ((ref != null) && (!ref.isFinishing())) {
                activity = ref;
            }
        }
        return activity;
    }

    /**
     * Follows getParent links to the outermost host, so an activity embedded in a parent yields
     * the parent.
     */
    public synchronized Activity getRootActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }
        }
        return activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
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
        removeActivity(activity);
    }

    @Override
    public void onActivityRestarted(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Registration goes through the LifecycleDispatcher singleton; the app argument is not read
     * here.
     */
    public void registerLifecycle(Application app) {
        LifecycleDispatcher.getInstance().registerActivityCallbacks(this);
    }

    /**
     * Asks the system for the single top task and reports true when this package owns either its
     * base or its top activity.
     */
    public boolean isInForeground() {
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
            if (taskInfo != null) {
                String packageName = appContext.getPackageName();
                if (packageName.equals(taskInfo.baseActivity.getPackageName())
                        || packageName.equals(taskInfo.topActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
