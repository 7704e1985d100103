package com.tencent.wegame.common.fragment;

import android.support.v4.app.Fragment;

/**
 * Holds back a Fragment's user-visible hint until the Fragment is ready (its Activity is
 * created), then hands it on; and knows whether the Fragment is resumed.
 */
public class FragmentVisibilityHelper {
    /** Gets the user-visible hint once the Fragment can use it. */
    public interface VisibilityListener {
        void applyUserVisibleHint(boolean isVisibleToUser);
    }

    private final Fragment fragment;
    private final VisibilityListener listener;
    private boolean ready;
    private boolean active;
    private Boolean pendingHint;

    public FragmentVisibilityHelper(Fragment fragment, VisibilityListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void onActivityCreated() {
        ready = true;
        if (pendingHint != null) {
            boolean hint = pendingHint;
            pendingHint = null;
            listener.applyUserVisibleHint(hint);
        }
    }

    public void onResume() {
        active = true;
    }

    public void onPause() {
        active = false;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!ready) {
            pendingHint = isVisibleToUser;
        }
    }

    /** Hands the hint on now when the Fragment is ready, else once it is. */
    public void dispatchUserVisible(boolean userVisible) {
        if (ready) {
            listener.applyUserVisibleHint(userVisible);
        } else {
            pendingHint = userVisible;
        }
    }

    public boolean isFragmentReady() {
        return ready && fragment.getActivity() != null;
    }

    public boolean isHelperActive() {
        return active;
    }
}
