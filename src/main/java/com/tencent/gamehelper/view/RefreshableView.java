package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A container that refreshes its content when pulled down: its listener loads, then calls
 * stopRefresh.
 */
public class RefreshableView extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private int id;

    public RefreshableView(Context context) {
        super(context);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** id tells the containers of one screen apart. */
    public void setRefreshListener(final OnRefreshListener listener, int id) {
        this.id = id;
        setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public int getRefreshId() {
        return id;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
