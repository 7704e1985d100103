package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

import android.widget.ListAdapter;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The paged moment list: a BasicPageListView that a SwipeRefreshLayout pulls to refresh, that hands
 * its scroll events to the owner's scroll listeners and tells an empty-view listener whether a
 * load left the list empty. It pages a BaseFeedListAdapter too: the adapter's loading row shows
 * while a page loads (loadFirstPage / loadNextPage), the page's items (parseItems of the answer's
 * data) are appended, onItemsLoaded says whether it was the last one and refreshData moves the
 * adapter's anchors on to the next page.
 */
public class FeedPageListView extends BasicPageListView {
    private SwipeRefreshLayout refreshLayout;
    private PagerListener ownerListener = PagerListener.DEFAULT;
    private PagerListener emptyViewListener;
    private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();
    private BaseFeedListAdapter feedListAdapter;
    private boolean feedLoading;
    private boolean feedLastPage;
    private int feedGeneration;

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
            if (feedListAdapter != null && !feedLoading && !feedLastPage && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                feedListAdapter.loadFirstPage();
                ownerListener.onLoadMore();
                loadFeedPage();
            }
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

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        feedListAdapter = adapter instanceof BaseFeedListAdapter ? (BaseFeedListAdapter) adapter : null;
    }

    /** Starts again from the first page; a BaseFeedListAdapter is paged here, others by the list. */
    @Override
    public void reload() {
        if (feedListAdapter == null) {
            super.reload();
            return;
        }
        feedGeneration++;
        feedListAdapter.clearItems();
        feedListAdapter.refreshData();
        feedListAdapter.loadFirstPage();
        feedLoading = false;
        feedLastPage = false;
        relay.onRefreshStart();
        loadFeedPage();
    }

    private void loadFeedPage() {
        DeprecatedNetScene scene = feedLoading ? null : feedListAdapter.buildRequest();
        if (scene == null) {
            return;
        }
        feedLoading = true;
        final int generation = feedGeneration;
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, final Object extra) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == feedGeneration) {
                            onFeedPageLoaded(errCode, subCode, errMsg, json, extra);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @SuppressWarnings("unchecked")
    private void onFeedPageLoaded(int errCode, int subCode, String errMsg, JSONObject json, Object extra) {
        if (feedListAdapter != null) {
            feedLoading = false;
            feedListAdapter.loadNextPage();
            if (errCode == 0 && subCode == 0 && json != null) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                List page = feedListAdapter.parseItems(data);
                feedListAdapter.appendItems(page);
                feedLastPage = feedListAdapter.onItemsLoaded(page, data);
                feedListAdapter.refreshData();
                feedListAdapter.notifyDataSetChanged();
            }
        }
        // the owner's net callback and listeners hear of the page as for any other adapter
        onPageLoaded(errCode, subCode, errMsg, json, extra);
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
