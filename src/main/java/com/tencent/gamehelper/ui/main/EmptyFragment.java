/*
 * Shows a blank fragment that can optionally show a "nothing here" panel. The choice is made
 * through newInstance or setVisible before the view is created, and it is applied in onCreateView.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.base.ui.BaseUiResources;

/**
 * 空白Fragment页
 */

public class EmptyFragment extends BaseContentFragment {

    /**
     * Read only in onCreateView, so changing it after the view exists has no effect until the view
     * is created again.
     */
    private boolean visible = false; //是否显示空页面提示

    /**
     * Stores the flag on the instance rather than in the arguments.
     */
    public static EmptyFragment newInstance(boolean visible){
        EmptyFragment fragment = new EmptyFragment();
        fragment.setVisible(visible);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(BaseUiResources.LayoutRes.fragment_empty, container, false);
        View nothingPage = root.findViewById(BaseUiResources.IdRes.ll_nothing_page);
        // Only sets the panel visible. When the flag is false, the layout's own visibility is left
        // in place.
        if(visible) {
            nothingPage.setVisibility(View.VISIBLE);
        }
        // Does nothing here; the override below is empty.
        refreshData();
        return root;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void refreshData() {
    }
}
