/*
 * Runs a paged feed list on top of a BaseRecyclerAdapter. The adapter builds each request, and the
 * shared netCallback merges each reply back into the adapter on the UI thread. Swipes, taps on
 * refresh and scrolling start further requests. bindAdapter must come before any method that reads
 * the adapter, and setActivity must come before replies arrive, because replies are dropped while
 * activity is null. The adapter's cursor picks the path for a reply: zero means a first page that
 * replaces the rows, and any other value means a later page that is added below them. The flags
 * refreshing, loadingMore and pendingScrollToTop are shared by the touch, scroll, swipe and
 * network code.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.common.util.thread.ThreadUtils;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.moment.callback.Refreshable;
import com.tencent.gamehelper.ui.moment2.ScrollPauseListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerFooterView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FlatRecyclerView extends RecyclerView implements Refreshable {
    protected Activity activity;
    private BaseRecyclerAdapter adapter;
    /**
     * Starts as PagerListener.DEFAULT so the callbacks have a target before setPageListener is
     * called; the null checks below only matter if null is passed in.
     */
    private PagerListener pageListener = PagerListener.DEFAULT;
    /**
     * Time of the last onScrolled call that was handled, used to skip calls that arrive less than
     * 2 ms later.
     */
    private long lastScrollTime = 0L;
    /**
     * Set on the first drag and never cleared, so the paging logic in onScrolled only runs once
     * the user has dragged the list.
     */
    private boolean userScrolling = false;
    /**
     * Stops a second scroll-triggered request while one is out; cleared when a reply is handled.
     */
    private boolean loadingMore = false;
    /**
     * Set when showRefreshing must scroll up first; onScrolled reloads once the top is reached.
     */
    private boolean pendingScrollToTop = false;
    /**
     * True between ACTION_DOWN and ACTION_UP; an idle scroll state reports the visible range only
     * while this is false.
     */
    private boolean touching = false;
    private ScrollPauseListener scrollListener;
    /**
     * The touch listener returns this value, so touches are swallowed from showRefreshing until a
     * reply clears it.
     */
    private boolean refreshing = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Disables the swipe layout so a second pull can't start while the reload is out, and sets
        // loadingMore so scrolling won't page at the same time; netCallback undoes both.
        @Override public void onRefresh() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(false);
            }
            loadingMore = true;
            reload();
            if (pageListener != null) {
                pageListener.onRefreshStart();
            }
        }
    };

    /**
     * Shared by every request this view sends. All work is posted to the activity's UI thread, and
     * replies are dropped once the activity is finishing or destroyed.
     */
    private NetSceneCallback netCallback = new NetSceneCallback() {
        @Override public void onNetEnd(final int type, final int code, final String message,
                                       final JSONObject data, final Object extra) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    // whether this answers the first page, as the listener is told when the load ends
                    final boolean first = adapter.getCursor() == 0L;
                    // Success needs both type and code to be zero; anything else takes the error
                    // branch.
                    if (type == 0 && code == 0) {
                        JSONObject retData = new JSONObject();
                        try {
                            // If the data field is missing or malformed, retData stays an empty
                            // object, so parsing goes on and yields no items.
                            retData = data.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TLog.i("FlatRecyclerView", "", e);
                        }
                        List itemList = adapter.parseItems(retData, false);
                        // handleResponse says whether this was the last page.
                        adapter.setHasMore(adapter.handleResponse(itemList, retData));
                        // a first page replaces what is held (cleared below), so only a later page drops what is held already
                        if (adapter.getCursor() != 0L) {
                            adapter.onItemsLoaded(itemList);
                        }
                        adapter.release();
                        // For a first page the old rows are cleared. Empty is reported when the
                        // page brought nothing and the adapter holds no rows, or holds one row
                        // with a header set; for example zero parsed items, a header and an item
                        // count of 1 give true.
                        if (adapter.getCursor() == 0L) {
                            adapter.clearItems();
                            adapter.onExtraData(data, extra);
                            boolean isEmpty =
                                itemList.size() == 0 && (adapter.getItemCount() == 0 || (
                                    adapter.getHeaderView() != null && adapter.getItemCount() == 1));
                            if (pageListener != null) {
                                pageListener.showEmpty(isEmpty);
                            }
                        }
                        // Page 1 always appends. Otherwise a first-page reply goes above the
                        // existing rows, or is appended if there are none, while a later page goes
                        // below them and the footer gets a tip.
                        if (adapter.getPage() == 1) {
                            adapter.appendItems(itemList);
                        } else {
                            if (adapter.getCursor() == 0L) {
                                if (adapter.getItemCount() > 0) {
                                    adapter.prependItems(itemList);
                                } else {
                                    adapter.appendItems(itemList);
                                }
                                if (pageListener instanceof PagerFooterView) {
                                    if (!itemList.isEmpty()) {
                                        String message = String.format("更新了%s条动态", itemList.size());
                                        ((PagerFooterView) pageListener).showTip(message);
                                    }
                                }
                            } else if (pageListener instanceof PagerFooterView) {
                                String message = "";
                                if (itemList.size() == 0) {
                                    message = "暂时没有更多内容了";
                                } else {
                                    adapter.onItemsLoaded(itemList);
                                    if (itemList.size() == 0) {
                                        message = "暂时没有更多内容了";
                                    } else {
                                        message = String.format("更新了%s条动态", itemList.size());
                                    }
                                }
                                ((PagerFooterView) pageListener).showTip(message);
                                adapter.appendItems(itemList);
                            } else {
                                adapter.appendItems(itemList);
                            }
                        }
                        // notifyDataChanged posts the notify to the main thread when RecyclerView
                        // is in a layout pass.
                        notifyDataChanged();
                        loadingMore = false;

                        if (itemList.size() >= 0) {
                            adapter.requestMore();
                        }
                    } else {
                        // Error path. For type 1 with code -31009 the rows are emptied and the
                        // adapter reset, and the generic toast below still runs.
                        if (type == 1 && code == -31009) {
                            adapter.clearItems();
                            notifyDataChanged();
                            adapter.reset();
                        } else if (code == -1) {
                            if (adapter.getCursor() != 0L) {
                                adapter.release();
                                loadingMore = false;
                                TGTToast.showToast(activity, message, 0);
                            }
                        } else if (code == -2) {
                            if (adapter.getCursor() != 0L && activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        adapter.release();
                                        loadingMore = false;
                                        TGTToast.showToast(activity, "网络已断开，请重新连接网络", 0);
                                    }
                                });
                            }
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        if (swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            swipeRefreshLayout.setEnabled(true);
                                        }
                                        if (pageListener != null) {
                                            pageListener.onLoadFinished(first);
                                        }
                                    }
                                });
                            }
                            refreshing = false;
                            return;
                        }
                        // Any code other than -1, or -1 on a first page, shows the server message
                        // and then the empty view.
                        if (activity != null && (code != -1 || first)) {
                            activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    loadingMore = false;
                                    TGTToast.showToast(activity, message, 0);
                                }
                            });
                        }
                        if (pageListener != null && (code != -1 || first)) {
                            ThreadUtils.postToMain(new Runnable() {
                                @Override public void run() {
                                    pageListener.showEmpty(true);
                                }
                            });
                        }
                    }

                    // Common tail for success and for every error except -2. It stops the spinner,
                    // allows pulling again and reports the load as finished, with first telling
                    // the listener whether it was the first page.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(true);
                    }
                    if (pageListener != null) {
                        pageListener.onLoadFinished(first);
                        // Even after a successful load, an adapter with no rows, or with only a
                        // header while load-more is on, shows the empty view.
                        if (adapter != null && isEmptyState()) {
                            pageListener.showEmpty(true);
                        }
                    }
                    // Clearing refreshing lets touches reach the list again.
                    refreshing = false;
                    refreshing = false;
                }
            });
        }
    };

    /**
     * The last network type reported; only WIFI lets an idle scroll pass the visible range to the
     * adapter.
     */
    private NetTools.NetworkType networkType;

    private NetTools.NetworkChangeListener networkListener = new NetTools.NetworkChangeListener() {
        @Override public void onNetworkChanged(NetTools.NetworkType type) {
            networkType = type;
        }
    };

    public FlatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The casts of getLayoutManager to LinearLayoutManager further down rely on this manager.
        setLayoutManager(new CatchExceptionLinearLayoutManager(context));
        // touches are consumed while a refresh is running
        setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                TLog.d("zhangsan", "isRefreshing:  " + refreshing);
                return refreshing;
            }
        });

        // Seeds networkType before any change event arrives; the listener keeps it current after
        // that while the list is attached.
        if (NetTools.getInstance().getNetType() == 10) {
            networkType = NetTools.NetworkType.WIFI;
        }
        // Registered here and again on every attach; onDetachedFromWindow removes it.
        NetTools.getInstance().addNetworkListener(networkListener);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetTools.getInstance().addNetworkListener(networkListener);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetTools.getInstance().removeListener(networkListener);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Installs the adapter and starts loading. A nonzero cursor with no rows resets and reloads, a
     * zero cursor requests at once, and a nonzero cursor with rows already present sends nothing.
     */
    public void bindAdapter(BaseRecyclerAdapter adapter) {
        super.setAdapter(adapter);
        initScrollListener();
        // Must be set before reload or requestMoments run, since both read this field.
        this.adapter = adapter;
        this.adapter.onPreLoad();
        this.adapter.onPostLoad();

        this.adapter.notifyDataSetChanged();

        if (this.adapter.getCursor() != 0L && this.adapter.getItemCount() == 0) {
            reload();
        } else if (this.adapter.getCursor() == 0L) {
            requestMoments();
        }
    }

    protected void initScrollListener() {
        scrollListener = new ScrollPauseListener(false, false);
        addOnScrollListener(scrollListener);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    public void setPageListener(PagerListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * An item count of 0 is always empty. A single row counts as empty only when a header is set
     * and load-more is enabled.
     */
    public boolean isEmptyState() {
        return adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 &&
            adapter.getHeaderView() != null && adapter.isLoadMoreEnabled());
    }

    public final void notifyDataChanged() {
        // RecyclerView throws IllegalStateException on notifyDataSetChanged during a layout pass,
        // so in that case the call is posted to the main thread instead.
        if (adapter != null && isComputingLayout()) {
            ThreadUtils.postToMain(new Runnable() {
                @Override public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void requestMoments() {
        // The adapter builds the request from its own state; a null request means nothing is sent.
        DeprecatedNetScene scene = adapter.createRequest();
        if (scene != null) {
            scene.setCallback(netCallback);
            SceneCenter.getInstance().send(scene);
        }
    }

    public void startRefresh() {
        showRefreshing(true);
    }

    /**
     * Needs activity and swipeRefreshLayout to be set. At the very top it reloads at once;
     * otherwise it scrolls to position 0 and onScrolled reloads when it gets there. The posted
     * task then sets the spinner, and when show is true it runs onRefresh, which calls reload as
     * well.
     */
    public void showRefreshing(final boolean show) {
        refreshing = true;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() == 0 && isAtTop()) {
            reload();
        } else {
            smoothScrollToPosition(0);
            pendingScrollToTop = true;
        }

        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(show);
                if (show) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void reload() {
        // The reset comes first so the request is built from the adapter's starting state.
        adapter.reset();
        requestMoments();
    }

    public void attachAdapter() {
        if (adapter != null) {
            adapter.onAttachRecyclerView(this);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Tracks whether a finger is down, for onScrollStateChanged.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // exceptions from the default touch handling are ignored
        }
        // Reached only when super.onTouchEvent threw; the event is reported as not consumed.
        return false;
    }

    @Override public void onScrollStateChanged(int state) {
        // A drag sets userScrolling. On settling to idle with no finger down and on WIFI, the
        // first and last visible positions go to the adapter.
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
        }
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (!touching) {
                    if (networkType == NetTools.NetworkType.WIFI) {
                        LinearLayoutManager layoutManager =
                            (LinearLayoutManager) getLayoutManager();
                        int mFirstVisible = layoutManager.findFirstVisibleItemPosition();
                        int mLastVisible = layoutManager.findLastVisibleItemPosition();
                        adapter.onRangeChanged(mFirstVisible, mLastVisible);
                    }

                }
                break;
        }
    }

    @Override public void onScrolled(int dx, int dy) {
        // Throttle: any call within 2 ms of the last handled one is ignored.
        if (System.currentTimeMillis() - lastScrollTime < 2L) {
            return;
        }
        if (System.currentTimeMillis() - lastScrollTime > 1000L && dy > 0) {
        }

        lastScrollTime = System.currentTimeMillis();

        if (userScrolling) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();
            int mFirstVisible = layoutManager.findFirstVisibleItemPosition();
            int mLastVisible = layoutManager.findLastVisibleItemPosition();
            // Example: first visible 3 and last visible 7 give 5 visible rows.
            int mVisibleCount = mLastVisible - mFirstVisible + 1;
            int mLastItem = totalItemCount - 1;
            // When the adapter reports no more data, it asks the adapter to refresh if any rows
            // exist. It also sends one request on reaching the last row, guarded by loadingMore.
            // When the adapter reports more, release is called.
            if (mVisibleCount <= totalItemCount && !adapter.isHasMore()) {
                if (totalItemCount > 0) {
                    adapter.requestRefresh();
                }
                if (mLastVisible == mLastItem && !loadingMore) {
                    loadingMore = true;
                    requestMoments();
                }
            } else if (adapter.isHasMore()) {
                adapter.release();
            }

            // Completes a showRefreshing that had to scroll first, by reloading once the top is
            // reached; this sits inside the userScrolling check.
            if (isAtTop() && pendingScrollToTop) {
                pendingScrollToTop = false;
                reload();
            }
        }
    }

    private boolean isAtTop() {
        // With no children the list counts as at the top. Otherwise row 0 must be first and its
        // top edge exactly at the list's top, so a partly hidden first row fails.
        if (getChildCount() == 0) {
            return true;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition() == 0 &&
            getChildAt(0).getTop() == 0;
    }

    /**
     * Refreshable entry point; it behaves the same as startRefresh.
     */
    @Override public void refresh() {
        startRefresh();
    }
}
