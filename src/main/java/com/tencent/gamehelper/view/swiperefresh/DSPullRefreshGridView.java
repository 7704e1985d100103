/*
 * Adapts the swipe-refresh grid to the PullRefreshView contract: it exposes the grid as the
 * container, routes header views and adapters to it, and turns the listener's refresh and
 * load-more calls into the grid's RefreshCallback. Load-more fires only while setHasMore(true) is
 * in effect, because the callback's hasMore reads the flag that setHasMore writes.
 */
package com.tencent.gamehelper.view.swiperefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.dslist.PullRefreshView;

public class DSPullRefreshGridView extends SwipeRefreshGridView implements PullRefreshView {

    /**
     * Starts false, so the scroll logic never asks for more pages until a caller enables it.
     */
    private boolean loadMoreEnabled = false;

    public DSPullRefreshGridView(@NonNull Context context) {
        super(context);
    }

    public DSPullRefreshGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPullRefreshGridView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup getContainerView() {
        return getGridView();
    }

    @Override
    public void addFooterView(View v) {

    }

    @Override
    public void addHeaderView(View v) {
        getGridView().addHeaderView(v);
    }

    @Override
    public void setAdapter(final BaseAdapter adapter) {
        setAdapter2(adapter);
    }

    @Override
    public void setPullRefreshListener(final PullRefreshView.Listener listener) {
        // A null listener still installs a callback, so refresh and load-more events are then
        // swallowed rather than stopped by the base view's null checks.
        setRefreshListener(new RefreshCallback() {
            @Override
            public void onRefresh(SwipeRefreshBaseView v) {
                if(listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(SwipeRefreshBaseView v) {
                if(listener != null) {
                    listener.onLoadMore();
                }
            }

            @Override
            public boolean hasMore(SwipeRefreshBaseView v) {
                return loadMoreEnabled;
            }
        });
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Goes to the layout directly, not to this view's setRefreshing, so the spinner is cleared
        // but the shared loading flag keeps its value; enabling only turns pull gestures back on.
        if (!enabled){
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void setHasMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }
}
