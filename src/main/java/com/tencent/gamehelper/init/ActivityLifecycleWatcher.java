/*
 * Tracks whether a PX5GameActivity exists by hooking a callback into LifecycleDispatcher. The flag
 * is set when such an activity is created and cleared when one is destroyed, and other code reads
 * it through the public static field. The watcher is a lazily built singleton and does nothing
 * until registerActivityCallbacks is called.
 */
package com.tencent.gamehelper.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qqx5.supportjar.proxy.PX5GameActivity;
import com.tencent.bible.app.LifecycleDispatcher;
import com.tencent.bible.app.LifecycleDispatcher2;

/**
 * Activity 生命周期监听器（单例）
 */
public class ActivityLifecycleWatcher {

    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly built object.
     */
    private static volatile ActivityLifecycleWatcher instance;
    /**
     * Written only by the callback registered below, so it stays false until that registration has
     * run and a PX5GameActivity has been created.
     */
    public static boolean gameActivityVisible = false;

    public static ActivityLifecycleWatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleWatcher.class) {
                // The second null check, made under the class lock, stops two threads that both
                // passed the first check from each building an instance.
                if (instance == null) {
                    instance = new ActivityLifecycleWatcher();
                }
            }
        }
        return instance;
    }

    private ActivityLifecycleWatcher() {
    }

    /**
     * 注册 Activity 回调到 LifecycleDispatcher
     */
    public void registerActivityCallbacks() {
        // Each call registers a new callback object. Only the created and destroyed events act,
        // and only for PX5GameActivity instances; every other event is empty.
        LifecycleDispatcher.getInstance().registerActivityCallbacks(new LifecycleDispatcher2.ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof PX5GameActivity) {
                    gameActivityVisible = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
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
                if (activity instanceof PX5GameActivity) {
                    gameActivityVisible = false;
                }
            }

            @Override
            public void onActivityRestarted(Activity activity) {
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
            }
        });
    }
}
