package com.tencent.wegame.common.fragment;

import android.support.v4.app.Fragment;

/**
 * The base Fragment of the shared pages: whether it can still touch its Activity, whether it is
 * destroyed, and onVisibilityChanged when it comes into or leaves the user's sight (resumed, not
 * hidden and, in a pager, the current page).
 */
public class FragmentEx extends Fragment {
    private boolean destroyed;
    private boolean visible;
    private boolean resumed;

    /** True while the fragment is added and its Activity isn't finishing. */
    public boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public boolean isFragmentDestroyed() {
        return destroyed;
    }

    /** Called when the fragment becomes visible to the user or stops being so. */
    protected void onVisibilityChanged(boolean visible, boolean isInvisibleToInvisible) {
    }

    private void updateVisibility() {
        boolean now = resumed && !isHidden() && getUserVisibleHint();
        if (now != visible) {
            visible = now;
            onVisibilityChanged(now, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
