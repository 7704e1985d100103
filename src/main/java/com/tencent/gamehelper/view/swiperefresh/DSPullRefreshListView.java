/*
 * Makes the swipe-refresh list usable through PullRefreshView: the ListView serves as container
 * and header host, adapters go through setAdapter2 so the footer is handled, and the listener's
 * refresh and load-more calls are bridged into a RefreshCallback. The hasMore answer comes from a
 * flag set by setHasMore, so reaching the end of the list requests a page only after
 * setHasMore(true).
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

public class DSPullRefreshListView extends SwipeRefreshListView implements PullRefreshView {

    /**
     * Read by the callback's hasMore; false until setHasMore enables paging.
     */
    private boolean loadMoreEnabled = false;

    public DSPullRefreshListView(@NonNull Context context) {
        super(context);
    }

    public DSPullRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPullRefreshListView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup getContainerView() {
        return getListView();
    }

    @Override
    public void addFooterView(View v) {

    }

    @Override
    public void addHeaderView(View v) {
        getListView().addHeaderView(v);
    }

    @Override
    public void setAdapter(final BaseAdapter adapter) {
        setAdapter2(adapter);
    }

    @Override
    public void setPullRefreshListener(final PullRefreshView.Listener listener) {
        // The wrapper is installed even for a null listener, so the view still reacts to pulls and
        // scrolling but nobody is notified.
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
        // Turning refresh off ends the layout's refreshing state before disabling it; since this
        // bypasses setRefreshing on the view, the loading flag is not cleared here.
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
