package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh of a home page. With a top view (the page header) set, a pull only refreshes
 * while that header is fully shown, so scrolling the header back in doesn't trigger a refresh.
 */
public class HomePageRefreshLayout extends SwipeRefreshLayout {

    private View topView;

    public HomePageRefreshLayout(Context context) {
        super(context);
    }

    public HomePageRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (topView != null && topView.getTop() < 0) {
            return true;
        }
        return super.canChildScrollUp();
    }

    /** Restarts the spinner of a refresh that runs on, e.g. after the page's enter animation. */
    public void resumeAnimation() {
        if (isRefreshing()) {
            setRefreshing(false);
            setRefreshing(true);
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
