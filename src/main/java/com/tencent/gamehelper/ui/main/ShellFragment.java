/*
 * Hosts one child fragment inside a shell layout and fires a show callback once, when the shell is
 * first visible and attached. showFragment installs the content at most once and merges any extras
 * into the child's arguments, so setExtras only has an effect if it is called first.
 * setUserVisibleHint and onAttach share the hasShown flag, so whichever one first sees a visible,
 * attached fragment runs the callback and the other skips it.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameEnv;

public class ShellFragment extends BaseFragment {
    private BaseFragment contentFragment;
    private ShowCallback showCallback;
    private Bundle extras;
    private boolean hasShown = false;

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setShowCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public void showFragment(BaseFragment fragment, Runnable task) {
        // Only the first non-null fragment is installed. After contentFragment is set, every later
        // call returns here and its task is never posted.
        if (fragment == null || contentFragment != null) {
            return ;
        }

        if (getActivity() == null) {
            return;
        }

        // When the child already has arguments, the extras are merged into that bundle in place. A
        // new bundle is applied only while the child is not yet added; otherwise it is dropped.
        if (extras != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                arguments.putAll(extras);
            } else {
                arguments = new Bundle();
                arguments.putAll(extras);
            }

            if (!fragment.isAdded()) {
                fragment.setArguments(arguments);
            }
        }

        // This is assigned before the transaction, so the fragment counts as installed even if the
        // commit throws and the exception is caught below.
        contentFragment = fragment;
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().replace(AppResources.ViewIds.root, contentFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }

        if (task != null) {
            // The task is posted rather than run, so it executes only after showFragment has
            // returned.
            GameEnv.getInstance().getHandler().post(task);
        }
    }

    @Nullable
    public BaseFragment getContentFragment() {
        return contentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_shell,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("mHideHeaderView","setUserVisibleHint");
        // The getActivity check requires attachment; if the hint arrives earlier, onAttach fires
        // the callback instead.
        if (isVisibleToUser && !hasShown && showCallback != null && getActivity()!=null) {
            showCallback.onShow();
            hasShown = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("mHideHeaderView","onAttach");

        if (getUserVisibleHint() && !hasShown && showCallback != null && getActivity()!=null) {
            showCallback.onShow();
            hasShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface ShowCallback {
        void onShow();
    }
}
