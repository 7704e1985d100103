package com.tencent.wegame.common.fragment;

import android.support.v4.app.Fragment;

/** The base Fragment of the shared pages: whether it can still touch its Activity. */
public class FragmentEx extends Fragment {
    /** True while the fragment is added and its Activity isn't finishing. */
    public boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
