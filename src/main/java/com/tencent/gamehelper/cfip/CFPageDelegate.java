/*
 * Shows loading, empty and content states through an InfoStatePanel placed inside the view tagged
 * "tag:empty_container_view". CFPageHelper routes its calls here when it is built with useDelegate
 * true.
 */
package com.tencent.gamehelper.cfip;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tencent.gamehelper.ui.information.InfoStatePanel;

public class CFPageDelegate {

    protected final View view;
    protected ViewGroup emptyContainerView;
    private InfoStatePanel infoStatePanel;

    public CFPageDelegate(View view) {
        this.view = view;
        ButterKnife.bind(this, view);
        emptyContainerView = view.findViewWithTag("tag:empty_container_view");
        // findViewWithTag returns null when no view in the tree carries the tag, so the passed
        // view must contain it or this line throws. Any existing children are cleared before the
        // panel takes over the container.
        emptyContainerView.removeAllViews();
        infoStatePanel = new InfoStatePanel(view.getContext(), emptyContainerView, (View) null);
    }

    public void hide() {
        infoStatePanel.showContent();
    }

    public void showLoading(String msg) {
        infoStatePanel.showLoading(msg);
    }

    /**
     * Title and button text become Strings; a null field stays null. The info's listener is passed
     * on as the button action.
     */
    public void showEmptyInfo(EmptyStateView.EmptyStateInfo info) {
        String title = null;
        String btnText = null;
        if (info.title != null) {
            title = info.title.toString();
        }
        if (info.buttonText != null) {
            btnText = info.buttonText.toString();
        }
        infoStatePanel.showEmpty(title, btnText, info.clickListener);
    }

    public void setBackground(int bgResId) {
        // A value of -1 means no background was chosen, so the panel keeps the one it has.
        if (null != infoStatePanel && -1 != bgResId) {
            infoStatePanel.setContainerBackground(bgResId);
        }
    }
}
