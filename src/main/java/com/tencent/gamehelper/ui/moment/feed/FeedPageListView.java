package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.tencent.gamehelper.view.pagerlistview.PagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged moment list: a BasicPageListView that a SwipeRefreshLayout pulls to refresh, that hands
 * its scroll events to the owner's scroll listeners and tells an empty-view listener whether a
 * load left the list empty.
 */
public class FeedPageListView extends BasicPageListView {
    private SwipeRefreshLayout refreshLayout;
    private PagerListener ownerListener = PagerListener.DEFAULT;
    private PagerListener emptyViewListener;
    private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    /** Stands between the list and the owner's listener, so the list's own helpers hear too. */
    private final PagerListener relay = new PagerListener() {
        @Override
        public void onRefreshStart() {
            ownerListener.onRefreshStart();
        }

        @Override
        public void onLoadMore() {
            ownerListener.onLoadMore();
        }

        @Override
        public void onLoadFinished() {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            ownerListener.onLoadFinished();
        }

        @Override
        public void setEmpty(boolean isEmpty) {
            ownerListener.setEmpty(isEmpty);
            if (emptyViewListener != null) {
                emptyViewListener.onEmptyChanged(isEmpty);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ownerListener.onScrollStateChanged(view, scrollState);
            for (AbsListView.OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ownerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            for (AbsListView.OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    public FeedPageListView(Context context) {
        this(context, null);
    }

    public FeedPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagerListener = relay;
    }

    @Override
    public void setPagerListener(PagerListener listener) {
        ownerListener = listener == null ? PagerListener.DEFAULT : listener;
        pagerListener = relay;
    }

    public void bindActivity(Activity activity) {
        setActivity(activity);
    }

    public void init(Activity activity) {
        setActivity(activity);
    }

    /** A pull on the layout refreshes the list; the layout stops spinning when the load ends. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        refreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ownerListener.onRefresh();
                    reload();
                }
            });
        }
    }

    public void setRefreshLayout(SwipeRefreshLayout layout) {
        setSwipeRefreshLayout(layout);
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.clear();
        addScrollListener(listener);
    }

    public void addScrollListener(AbsListView.OnScrollListener listener) {
        if (listener != null) {
            scrollListeners.add(listener);
        }
    }

    /** The listener hears onEmptyChanged after every load. */
    public void setEmptyViewListener(PagerListener listener) {
        emptyViewListener = listener;
    }

    /** Loads the first page again, showing the refresh indicator meanwhile. */
    @Override
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        reload();
    }

    public void reloadList() {
        refresh();
    }

    public void scrollToTop() {
        setSelection(0);
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    public void setScrollPosition(int position) {
        setSelection(position);
    }

    public void setScrollOffset(int position) {
        setSelection(position);
    }

    /** Drops the owner's listeners and the refresh layout, so a finished load reaches no one. */
    public void release() {
        ownerListener = PagerListener.DEFAULT;
        emptyViewListener = null;
        scrollListeners.clear();
        setNetCallback(null);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout = null;
        }
    }
}
