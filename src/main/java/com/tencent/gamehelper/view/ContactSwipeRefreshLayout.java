package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * The contact page's swipe refresh layout: its content is two lists side by side (the scroll
 * targets), and a pull refreshes only when neither can scroll up and no search is shown.
 */
public class ContactSwipeRefreshLayout extends SwipeRefreshLayout {

    private View[] scrollTargets = new View[0];
    private boolean searchMode;

    public ContactSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ContactSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollTargets(View... targets) {
        this.scrollTargets = targets == null ? new View[0] : targets;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        setEnabled(!searchMode);
    }

    @Override
    public boolean canChildScrollUp() {
        if (searchMode) {
            return true;
        }
        for (View target : scrollTargets) {
            if (target != null && target.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** Where the spinner starts (start) and comes to rest (end) while refreshing, in pixels. */
    public void setOffsetRange(int start, int end) {
        setProgressViewOffset(false, start, end);
    }

    public void setLoading(Boolean loading) {
        setRefreshing(loading != null && loading);
    }
}
