/*
 * A RecyclerView that drives a paged feed through a MomentFeedAdapter, which builds requests,
 * parses responses and tracks the cursor and page type. requestFeed sends the adapter's request
 * with feedCallback. The callback moves to the UI thread to append items, drop the loading footer,
 * report the empty state and stop the swipe spinner. Scroll callbacks add a loading footer and
 * request the next page when the last item is visible. When scrolling settles on Wi-Fi, the
 * visible range is passed to the adapter. setActivity must be called first, because every UI
 * update in the callback is skipped while activity is null.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils.MainHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.callback.Refreshable;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedRecyclerView extends RecyclerView implements Refreshable {
    private MomentFeedAdapter adapter;

    protected Activity activity;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts as PagerListener.DEFAULT, so calls on it work before setPagerListener replaces it.
     */
    private PagerListener pagerState = PagerListener.DEFAULT;
    private long lastScrollTime = 0;
    /**
     * Set on the first drag and never cleared afterwards. Until then, onScrolled skips all paging
     * logic.
     */
    private boolean userScrolling = false;
    /**
     * Blocks a second next-page request while one is in flight. It is cleared in the UI runnable
     * after both a success and an error for the current page type.
     */
    private boolean loadingMore = false;
    private boolean pendingRefresh = false;

    /**
     * A pull resets the adapter, requests the feed again, and then tells the pager listener.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadFeed();
            pagerState.onRefresh();
        }
    };

    /**
     * No-op. Reloading goes through reloadFeed and the swipe listener.
     */
    @Override
    public void refresh() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** A pull on the layout runs refreshListener; the feed callback ends its spinner. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setPagerListener(PagerListener pagerState) {
        this.pagerState = pagerState;
    }

    private NetSceneCallback feedCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject resp, Object extraData) {
            // Responses are tagged with an Integer in extraData. A response without one is ignored
            // entirely, so even the spinner is left running.
            if (extraData != null && extraData instanceof Integer) {
                int event = (Integer) extraData;
                // A tag that differs from the adapter's page type is handled here. Its items are
                // parsed but never added, and a success only asks the adapter for its next page.
                // The return also skips the spinner reset at the end.
                if (event != adapter.getPageType()) {
                    // 非当前请求
                    if (errType == 0 && errCode == 0) {
                        List<FeedListItem> items = parseFeedList(resp);
                        if (items.size() >= 0) {
                            adapter.loadNextPage();
                        }
                    } else {
                        TGTToast.showToast(activity, errMsg, Toast.LENGTH_SHORT);
                    }
                    return;
                }
                if (errType == 0 && errCode == 0) {
                    final List<FeedListItem> items = parseFeedList(resp);
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.removeLoadingFoot();
                                // A cursor of 0 marks the first page. Only then are placeholders
                                // removed and the empty state updated. For example, a first page
                                // with 0 items sets empty to true, while an empty later page
                                // leaves that state unchanged.
                                if (adapter.getCursor() == 0L) {
                                    adapter.removeEmptyItems();
                                    boolean empty = items.size() == 0;
                                    pagerState.setEmpty(empty);
                                }
                                adapter.addItems(items);
                                adapter.notifyDataSetChanged();
                                loadingMore = false;
                                if (items.size() >= 0) {
                                    adapter.loadNextPage();
                                }
                            }
                        });
                    }
                } else {
                    // This specific errType and errCode pair clears the placeholders and resets
                    // the adapter without sending a new request. The general error handling below
                    // still runs afterwards.
                    if (errType == 1 && errCode == -31009) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.removeEmptyItems();
                                    adapter.notifyDataSetChanged();
                                    adapter.reload();
                                }
                            });
                        }
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.removeLoadingFoot();
                                loadingMore = false;
                                TGTToast.showToast(activity, errMsg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    // A failure on the first page also marks the feed empty, posted through
                    // MainHandler.
                    if (pagerState != null && adapter.getCursor() == 0L) {
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pagerState.setEmpty(true);
                            }
                        });
                    }
                }
                // Runs after both success and error for the current page type: it stops the
                // spinner and reports the load as finished.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            pagerState.onLoadFinished();
                        }
                    });
                }
            }
        }
    };

    /**
     * Keeps networkType in step with NetTools, and onScrollStateChanged reads it.
     */
    private NetTools.NetworkChangeListener networkListener = new NetTools.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(NetTools.NetworkType type) {
            networkType = type;
        }
    };
    private NetTools.NetworkType networkType;

    public FeedRecyclerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // With state 10 the type starts as WIFI. Otherwise it stays null until the listener fires,
        // and the idle visibility updates are skipped.
        if (NetTools.getInstance().getNetworkState() == 10) {
            networkType = NetTools.NetworkType.WIFI;
        }
        // The listener is registered here and again in onAttachedToWindow, and removed in
        // onDetachedFromWindow.
        NetTools.getInstance().registerListener(networkListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetTools.getInstance().registerListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetTools.getInstance().removeListener(networkListener);
    }

    private List<FeedListItem> parseFeedList(JSONObject json) {
        // The default empty object means the adapter is always handed a non-null object when
        // "data" is missing or is not an object.
        JSONObject data = new JSONObject();
        try {
            data = json.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            TLog.i("FeedRecyclerView", "", e);
        }
        return adapter.parseItems(data);
    }

    public void requestFeed() {
        DeprecatedNetScene netScene = adapter.buildRequest();
        // When the adapter builds no request, nothing is sent and the callback never runs.
        if (netScene != null) {
            netScene.setCallback(feedCallback);
            SceneCenter.getInstance().send(netScene);
        }
    }

    public void reloadFeed() {
        // The adapter is reset before the request is built, so the request is built from the reset
        // state.
        adapter.reload();
        requestFeed();
    }

    /**
     * True from ACTION_DOWN until ACTION_UP. While a finger is down, the visible-range update on
     * idle is suppressed.
     */
    private boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The visible range is reported only when no finger is down and the network is
                // Wi-Fi. The scroll flag is cleared either way.
                if (!touching && networkType == NetTools.NetworkType.WIFI) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int from = layoutManager.findFirstVisibleItemPosition();
                    int to = layoutManager.findLastVisibleItemPosition();
                    adapter.onItemChanged(from, to);
                }
                adapter.setListScroll(false);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                adapter.setListScroll(true);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                adapter.setListScroll(true);
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (adapter.scrolling) {
            adapter.scrolling = false;
        }

        // Throttle: a call within 2 ms of the previous one is dropped. For example, calls at t=100
        // and t=101 run only the first.
        if (System.currentTimeMillis() - lastScrollTime < 2) {
            return;
        }

        lastScrollTime = System.currentTimeMillis();
        if (userScrolling) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            int count = lm.getItemCount();
            int first = lm.findFirstVisibleItemPosition();
            int last = lm.findLastVisibleItemPosition();

            // The visible count, last minus first plus 1, normally fits within count, so the
            // branch mostly depends on hasMoreData. For example, with count 20, first 15 and last
            // 19, a footer is added, and since 19 equals count minus 1 a request is sent if none
            // is pending.
            if (last - first + 1 <= count && !adapter.hasMoreData()) {
                if (count > 0) {
                    adapter.addLoadingFoot();
                }
                if (last == count - 1 && !loadingMore) {
                    loadingMore = true;
                    requestFeed();
                }
            } else if (adapter.hasMoreData()) {
                adapter.removeLoadingFoot();
            }

            // 处理feed流新数据
            if (isAtTop() && pendingRefresh) {
                pendingRefresh = false;
                reloadFeed();
            }
        }
    }

    /**
     * An empty list counts as top. Otherwise item 0 must be first visible and its top edge exactly
     * at 0 px.
     */
    private boolean isAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        return lm.findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() == 0;
    }
}
