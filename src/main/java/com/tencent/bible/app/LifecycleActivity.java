/*
 * Base activity that forwards each lifecycle callback twice: first to the shared
 * LifecycleDispatcher, then to listeners registered on this instance. It keeps resumed and started
 * flags, and it makes the window ignore touches from onPause until the next onResume. It adds
 * FLAG_ACTIVITY_NO_USER_ACTION to every intent it starts. On onStop it posts a message on the main
 * looper for one second later, which asks the dispatcher to check for background; onResume of the
 * same instance removes that message, so a stop followed by a quick resume sends nothing.
 */
package com.tencent.bible.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.tencent.bible.app.LifecycleDispatcher2.ActivityCallbacks;

import java.util.HashSet;

/**
 * @class LifecycleActivity
 * @brief 提供封装页面所处的不可见状态与不可用状态
*/

public class LifecycleActivity extends AppCompatActivity {
    /**
     * Message code for the delayed background check.
     */
    private static final int WHAT_TO_ENTER_BACKGROUND = 0x01;
    /**
     * Delay in milliseconds between onStop and the background check.
     */
    private static final int DURATION_OF_STOP_STATUS_TO_ENTER_BACKGROUND = 1000;

    /**
     * Every message to mMainHandler passes through this callback first.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped and reported as unhandled.
            return msg != null ? (!isFinishing() ? handleMessageLogic(msg) : false) : false;
        }
    };

    /**
     * Captured once so isMainThread can compare it with the calling thread.
     */
    private Thread mMainThread = Looper.getMainLooper().getThread();
    /**
     * Bound to the main looper whichever thread builds the activity; posted Runnables run
     * directly, while what-messages go through mHandlerCallback.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper(), mHandlerCallback);
    /**
     * Set in onResume and cleared in onPause; read through isActivityResumed.
     */
    private boolean mResumed = false;
    /**
     * Set in onStart and cleared in onStop; read through isActivityStarted.
     */
    private boolean mStarted = false;

    /**
     * Per-instance listeners; being a set, adding one listener twice keeps a single entry, and
     * dispatch order is not defined.
     */
    private final HashSet<ActivityCallbacks> mActivityLifecycleCallbacks = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In every lifecycle method here the global dispatcher runs before the per-instance
        // listeners.
        LifecycleDispatcher.getInstance().dispatchActivityCreated(this, savedInstanceState);
        dispatchActivityCreatedInner(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        LifecycleDispatcher.getInstance().dispatchActivityResumed(this);
        dispatchActivityResumedInner(this);
        // Lifts the touch block that onPause sets.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Cancels a pending check from this activity's last onStop; e.g. stop at 0 ms and resume
        // at 400 ms removes the message before it fires.
        removeSetApplicationEnterBackgroundDelay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        LifecycleDispatcher.getInstance().dispatchActivityStarted(this);
        dispatchActivityStartedInner(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        LifecycleDispatcher.getInstance().dispatchActivityPaused(this);
        dispatchActivityPausedInner(this);
        // 暂停期间页面不响应触摸
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        LifecycleDispatcher.getInstance().dispatchActivityStopped(this);
        dispatchActivityStoppedInner(this);
        // Each stop restarts the 1000 ms timer, because the pending message is removed before a
        // new one is sent.
        setApplicationEnterBackgroundDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().dispatchActivityDestroyed(this);
        dispatchActivityDestroyedInner(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is dropped silently instead of being passed to the framework.
        if (intent != null) {
            // Marks the launch as not user-initiated, which keeps Android from calling
            // onUserLeaveHint on the activity being left. Navigation inside the app therefore does
            // not take the user-leave-hint path to background.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LifecycleDispatcher.getInstance().dispatchActivitySaveInstanceState(this, outState);
        dispatchActivitySaveInstanceStateInner(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleDispatcher.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
        dispatchActivityResultInner(this, requestCode, resultCode, data);
    }

    // 用户主动离开页面（如按主页键）时回调
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The leave hint travels through dispatchActivityRestarted on the dispatcher and
        // onActivityRestarted on local listeners; LifecycleDispatcher turns it into
        // AppStateManager.onUserLeaveHint.
        LifecycleDispatcher.getInstance().dispatchActivityRestarted(this);
        dispatchActivityUserLeaveHintInner(this);
    }

    /**
     * Posted Runnables skip mHandlerCallback, so they still run after the activity starts
     * finishing.
     */
    public final void post(Runnable r) {
        mMainHandler.post(r);
    }

    public final void postDelayed(Runnable r, long timeout) {
        mMainHandler.postDelayed(r, timeout);
    }

    public final void removeCallbacks(Runnable r) {
        mMainHandler.removeCallbacks(r);
    }

    public final boolean isMainThread() {
        return mMainThread == Thread.currentThread();
    }

    public final boolean isActivityResumed() {
        return mResumed;
    }

    public final boolean isActivityStarted() {
        return mStarted;
    }

    /**
     * An override that does not pass WHAT_TO_ENTER_BACKGROUND on to this method loses the delayed
     * background check; returning false lets Handler run its own handleMessage as well.
     */
    protected boolean handleMessageLogic(Message msg) {
        switch (msg.what) {
        case WHAT_TO_ENTER_BACKGROUND:
            // The dispatcher decides from the system's top task whether to report background.
            LifecycleDispatcher.getInstance().onDelayedBackground(this);
            break;
        default:
            break;
        }
        return false;
    }

    private void setApplicationEnterBackgroundDelay() {
        // Removing first keeps at most one pending check for this handler.
        mMainHandler.removeMessages(WHAT_TO_ENTER_BACKGROUND);
        mMainHandler.sendEmptyMessageDelayed(WHAT_TO_ENTER_BACKGROUND, DURATION_OF_STOP_STATUS_TO_ENTER_BACKGROUND);
    }

    private void removeSetApplicationEnterBackgroundDelay() {
        mMainHandler.removeMessages(WHAT_TO_ENTER_BACKGROUND);
    }

    /**
     * Guarded by the set's own lock, which collectActivityLifecycleCallbacks uses too.
     */
    public void registerActivityLifecycleCallbacks(ActivityCallbacks listener) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.add(listener);
        }
    }

    public void unregisterActivityLifecycleCallbacks(ActivityCallbacks listener) {
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.remove(listener);
        }
    }

    private void dispatchActivityCreatedInner(Activity activity, Bundle savedInstanceState) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    private void dispatchActivityStartedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityStarted(activity);
            }
        }
    }

    private void dispatchActivityResumedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityResumed(activity);
            }
        }
    }

    private void dispatchActivityPausedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityPaused(activity);
            }
        }
    }

    private void dispatchActivityStoppedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityStopped(activity);
            }
        }
    }

    private void dispatchActivitySaveInstanceStateInner(Activity activity, Bundle outState) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    private void dispatchActivityDestroyedInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityDestroyed(activity);
            }
        }
    }

    private void dispatchActivityUserLeaveHintInner(Activity activity) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityRestarted(activity);
            }
        }
    }

    private void dispatchActivityResultInner(Activity activity, int requestCode, int resultCode, Intent data) {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; ++i) {
                ((ActivityCallbacks) callbacks[i]).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Takes a snapshot under the lock and returns null when empty; dispatch then runs outside the
     * lock, so a listener may unregister itself during a callback.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        synchronized (mActivityLifecycleCallbacks) {
            if (mActivityLifecycleCallbacks.size() > 0) {
                callbacks = mActivityLifecycleCallbacks.toArray();
            }
        }
        return callbacks;
    }
}
