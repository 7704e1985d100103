/*
 * Holds one foreground/background flag for the process and tells registered listeners when it
 * flips. The flag moves to foreground when a main-process activity resumes while it reads
 * background. It moves to background on screen-off, on a user leave hint, or when no tracked
 * activity remains and the top task belongs to another package. enterBackground acts only in the
 * main process and only when not already in background, so each background transition notifies
 * listeners once. onEnterForeground has no such check itself, but onActivityResumed checks the
 * flag before calling it.
 */
package com.tencent.bible.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.bible.utils.PackageUtils;
import com.tencent.bible.utils.log.Logger;

import java.util.ArrayList;

/**
 * @class AppStateManager
 * @brief 用于获取宿主APP的前后台状态
 *
 * 跟踪界面Activity的切换，来判断App是否在后台
*/

public class AppStateManager {
    private static volatile AppStateManager instance;
    /**
     * Starts true, so the first activity resumed in the main process triggers a foreground
     * notification.
     */
    private boolean inBackground = true;
    private Context appContext;
    /**
     * The constructor registers this receiver only in the main process, for screen on and off;
     * only screen-off leads to any action.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 屏幕关闭时视为进入后台
            if (PackageUtils.isMainProcess(context) &&
                    intent.getAction().equals(Intent.ACTION_SCREEN_OFF) &&
                    !isInBackground()) {
                enterBackground();
            }
        }

    };

    public interface AppStateListener {
        public void onForeground();

        public void onBackground();
    }

    private ArrayList<AppStateListener> listeners = new ArrayList<AppStateListener>();

    /**
     * Null and duplicate listeners are ignored; the list itself is the lock, and copyListeners
     * uses the same lock.
     */
    public void addListener(AppStateListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(AppStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private AppStateManager(Context context) {
        appContext = context.getApplicationContext();

        // Outside the main process the receiver is never registered, so screen events do not
        // change the state there.
        if (PackageUtils.isMainProcess(context)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            appContext.registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Same double-checked singleton pattern; only the context of the first call is used.
     */
    public static AppStateManager getInstance(Context context) {
        if (null == instance) {
            synchronized (AppStateManager.class) {
                if (null == instance) {
                    instance = new AppStateManager(context);
                }
            }
        }

        return instance;
    }

    public void onActivityDestroyed(Activity activity) {
        // Background is declared only when the tracker holds no activities and the system's top
        // task is not this package.
        if (ActivityTracker.getInstance(activity).getActivityCount() == 0 &&
                !ActivityTracker.getInstance(activity).isInForeground()) {
            enterBackground();
        }
    }

    public void onActivityResumed(Activity activity) {
        // Outside the main process both branches are skipped, so nothing is logged and the flag
        // does not change.
        if (PackageUtils.isMainProcess(activity) && isInBackground()) {
            Logger.i("AppStateManager", activity.toString());
            onEnterForeground(activity);
        }
        else if (PackageUtils.isMainProcess(activity)) {
            Logger.i("AppStateManager", "activity resume:" + activity.toString());
            onActivityResumeSameProcess(activity);
        }
    }

    public void onUserLeaveHint(Activity activity) {
        Logger.i("AppStateManager", "dispatchActivityUserLeaveHint:" + activity.toString());
        enterBackground();
    }

    /**
     * The flag is read and written under the instance lock, separately from the listener lock.
     */
    public synchronized void setInBackground(boolean inBg) {
        inBackground = inBg;
    }

    public synchronized boolean isInBackground() {
        return inBackground;
    }

    public void enterBackground() {
        Logger.i("AppStateManager", "applicationEnterBackground");
        // This guard makes repeated background triggers, such as screen-off followed by a leave
        // hint, notify listeners only once.
        if (PackageUtils.isMainProcess(appContext) && !isInBackground()) {
            setInBackground(true);

            notifyBackground();
        }
    }

    public void onEnterForeground(Activity activity) {
        Logger.i("AppStateManager", "applicationEnterForeground");

        setInBackground(false);

        notifyForeground();
    }

    /**
     * Empty hook that subclasses can fill in for a resume that does not change the state.
     */
    protected void onActivityResumeSameProcess(Activity activity) {
    }

    /**
     * Iterates over a snapshot, so a listener may add or remove listeners during its callback
     * without changing this loop.
     */
    private void notifyBackground() {
        Object[] objs = copyListeners();
        if (objs != null) {
            for (int i = 0; i < objs.length; ++i) {
                ((AppStateListener) objs[i]).onBackground();
            }
        }
    }

    private void notifyForeground() {
        Object[] objs = copyListeners();
        if (objs != null) {
            for (int i = 0; i < objs.length; ++i) {
                ((AppStateListener) objs[i]).onForeground();
            }
        }
    }

    /**
     * Returns null instead of an empty array when no listener is registered; both notify methods
     * check for that.
     */
    private Object[] copyListeners() {
        Object[] objs = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                objs = listeners.toArray();
            }
        }
        return objs;
    }
}
