/*
 * Support fragment that reports each lifecycle step to the shared LifecycleDispatcher after the
 * framework has handled it, and offers helpers for main-thread work. Its Handler passes messages
 * to onHandleMessage only while the host activity exists and is not finishing and the fragment is
 * neither removing nor detached. Otherwise it logs and drops the message. runSafely applies the
 * same availability test before it runs or posts a task.
 */
package com.tencent.bible.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.bible.utils.log.Logger;

public class LifecycleFragment extends Fragment implements Handler.Callback {
    private static final String TAG = "LifecycleFragment";

    /**
     * isOnMainThread compares this with the current thread.
     */
    private Thread mainThread = Looper.getMainLooper().getThread();
    /**
     * The fragment is its own handler callback, so every what-message goes through the checks in
     * handleMessage.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        LifecycleDispatcher.getInstance().dispatchFragmentPreAttached(this, context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LifecycleDispatcher.getInstance().dispatchFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LifecycleDispatcher.getInstance().dispatchFragmentViewDestroyed(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LifecycleDispatcher.getInstance().dispatchFragmentCreated(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        LifecycleDispatcher.getInstance().dispatchFragmentStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        LifecycleDispatcher.getInstance().dispatchFragmentResumed(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LifecycleDispatcher.getInstance().dispatchFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Dispatched on every call, even when the visibility value has not changed.
        LifecycleDispatcher.getInstance().dispatchFragmentUserVisibilityChanged(this, isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();

        LifecycleDispatcher.getInstance().dispatchFragmentPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        LifecycleDispatcher.getInstance().dispatchFragmentStopped(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LifecycleDispatcher.getInstance().dispatchFragmentSaveInstanceState(this, outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LifecycleDispatcher.getInstance().dispatchFragmentDestroyed(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LifecycleDispatcher.getInstance().dispatchFragmentDetached(this);
    }

    /**
     * Availability is checked only at call time; a task posted from a background thread runs later
     * even if the fragment has become unavailable by then, because posted Runnables bypass
     * handleMessage.
     */
    public final void runSafely(Runnable runnable) {
        if (!isUnavailable()) {
            if (!isOnMainThread()) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LifecycleDispatcher.getInstance().dispatchFragmentActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LifecycleDispatcher.getInstance().dispatchFragmentActivityCreated(this, savedInstanceState);
    }

    public final void postToMainThread(Runnable r) {
        mainHandler.post(r);
    }

    public final boolean isOnMainThread() {
        return mainThread == Thread.currentThread();
    }

    /**
     * True when there is no host activity, the activity is finishing, or the fragment is being
     * removed or is detached.
     */
    public boolean isUnavailable() {
        Activity activity = getActivity();
        return activity == null ||
                activity.isFinishing() ||
                isRemoving() ||
                isDetached();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays false for null or dropped messages, which lets Handler fall through to its own
        // handleMessage.
        boolean ret = false;
        if (msg != null) {
            Activity activity = getActivity();
            if ((activity != null) && (!activity.isFinishing())) {
                if ((!isRemoving()) && (!isDetached())) {
                    ret = onHandleMessage(msg);
                } else {
                    Logger.e(TAG,
                            "recevie service callback but fragment is isRemoving or isDetached!("
                                    + getClass().getName() + ")");
                }
            } else {
                Logger.e(TAG,
                        "recevie service callback but activity is null or finished!("
                                + getClass().getName() + ")");
            }
        }

        return ret;
    }

    /**
     * Subclasses override this to handle messages that passed the availability checks.
     */
    protected boolean onHandleMessage(Message msg) {
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    public <T extends View> T findView(int id) {
        // Returns null without a host activity; the cast is unchecked, so a wrong view type fails
        // where the caller uses the result.
        return getActivity() != null ? (T) getActivity().findViewById(id) : null;
    }

}
