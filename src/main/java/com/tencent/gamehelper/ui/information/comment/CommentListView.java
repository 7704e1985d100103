/*
 * Shows an information item's comments as a paged list fed by two network requests. The adapter's
 * load request fetches the regular comment pages, and its refresh request fetches the user's own
 * and hot comments. setCommentAdapter and reload send both. Each callback marks itself done,
 * merges the parsed rows into the adapter on the UI thread, then notifies the pager listener and
 * the optional load callback. The Bundle it passes says whether both requests have returned and,
 * after a failure, carries a retry callback. Scrolling to the last row loads the next page,
 * swipe-to-refresh restarts both requests, and one scroll listener forwards events to every
 * listener added through addScrollListener.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.info.router.InfoRouter;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.common.NewMsgDataSource;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CommentListView extends PageListView {
    static final String TAG = CommentListView.class.getSimpleName();
    private CommentListAdapter adapter;
    //是否在加载中
    private boolean loading;
    private NewMsgDataSource progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Because this is a HashSet, listeners are called in no fixed order, and adding the same
     * listener twice has no effect.
     */
    private Set<OnScrollListener> scrollListeners = new HashSet<>();
    /** Told when a page of comments arrived or failed (setLoadCallback). */
    private NetSceneCallback netEndListener;


    public CommentListView(Context context, AttributeSet attr) {
        super(context, attr);
        // The dispatcher takes the list's only scroll-listener slot. Other code should register
        // through addScrollListener, since calling setOnScrollListener again would replace the
        // dispatcher and silence every added listener.
        setOnScrollListener(scrollDispatcher);
    }

    public void setLoadCallback(NetSceneCallback callback) {
        this.netEndListener = callback;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout, NewMsgDataSource progressBar) {
        this.swipeRefreshLayout = refreshLayout;
        // refreshLayout must be non-null because its listener is attached immediately. progressBar
        // may be null; the refresh callbacks check for that.
        swipeRefreshLayout.setOnRefreshListener(this.refreshListener);
        this.progressBar = progressBar;
    }

    /**
     * 逐个子视图尝试调整高度，成功一次即停止
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (InfoRouter.updateListViewHeight(getChildAt(i), heightMeasureSpec)) {
                break;
            }
        }
        // The base measurement always runs, whether or not a child's height was adjusted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    public void setCommentAdapter(CommentListAdapter adapter) {
        super.setAdapter(adapter, true);
        addScrollListener(pageLoadListener);
        this.adapter = adapter;
        // The adapter field must be stored before either request is built. While loading is true
        // (no successful response yet), reaching the end of the list reads local rows through
        // refreshAdapter instead of asking the network for another page.
        this.loading = true;
        this.adapter.refresh();
        // The two requests run in parallel and may return in either order, which is why each
        // callback checks the other's done flag.
        requestHotComments();
        loadData();
    }

    @Override
    public void loadData() {
        // If the adapter returns no request, nothing is sent and no callback runs.
        DeprecatedNetScene task = adapter.createLoadRequest();
        if (task != null) {
            task.setCallback(firstRequestCallback);
            SceneCenter.getInstance().send(task);
        }
    }

    @Override
    public void refresh(PagerListener listener) {
        // Both request callbacks call onLoadFinished on this listener, so it is told twice per
        // refresh.
        this.pagerListener = listener;
        reload();
    }

    private OnScrollListener scrollDispatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListeners != null) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollListeners != null) {
                for (OnScrollListener listener : scrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        }
    };

    /**
     * 是否用户操作了滚动条
     */
    private boolean userScrolled = false;

    private OnScrollListener pageLoadListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Paging is armed only after the user drags the list, so scroll events caused by
            // layout alone are ignored; reload disarms it again.
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrolled) {
                //显示到最后的索引
                int showIndex = getLastVisiblePosition();
                //最后一条索引
                int lastIndex = getAdapter().getCount() - 1;
                // If all rows fit on screen or the server reported the last page, nothing more is
                // requested; on the last page the loading footer is removed.
                if (visibleItemCount > totalItemCount || adapter.lastPage) {
                    if (adapter.lastPage) {
                        adapter.removeLoadingFooter();
                    }
                } else {
                    // Example: with 20 rows, the last visible position 19 equals lastIndex 19, so
                    // the next page is requested. Setting adapter.loading below blocks repeat
                    // requests until a callback clears it.
                    if (showIndex == lastIndex && !adapter.loading) {//加载更多
                        if (adapter.getCount() > 0) {
                            adapter.showLoadingFooter();
                        }
                        adapter.loading = true;
                        // While the view-level loading flag is still true, the end of the list is
                        // refilled from local data; after the first successful response, the next
                        // page comes from the network.
                        if (CommentListView.this.loading) {
                            refreshAdapter();
                        } else {
                            loadData();
                        }
                    }
                }
            }
        }
    };

    private boolean firstRequestDone;
    private boolean secondRequestDone;
    private boolean firstPageLoaded;
    private NetSceneCallback firstRequestCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int code, final int subCode, final String message, JSONObject json, Object extra) {
            // Set before anything else so that the Bundle built below can report it.
            firstRequestDone = true;
            if (code != 0 || subCode != 0) {
                // On failure only the message is shown here. The loading footer and
                // adapter.loading are cleared in the later UI runnable so that scrolling can
                // retry.
                TGTToast.showToast(activity, message, 0);
            } else {
                loading = false;
                final List comments = adapter.parseCommentList(json);
                adapter.lastPage = adapter.isLastPage(json);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.removeLoadingFooter();
                            // Old rows are cleared once per refresh cycle. The first non-empty
                            // response, from either request, replaces what was shown, and
                            // firstPageLoaded makes later responses append instead.
                            if (adapter.page == 1
                                    && !firstPageLoaded
                                    && comments.size() > 0) {
                                adapter.clearAll();
                                firstPageLoaded = true;
                            }
                            adapter.addNewComments(comments);
                            adapter.notifyDataSetChanged();
                            adapter.loading = false;
                            // The page counter advances only when rows arrived, so an empty
                            // response asks for the same page next time. Example: page 1 returning
                            // 10 comments moves the counter to 2.
                            if (comments.size() > 0) {
                                adapter.page++;
                            }
                        }
                    });
                }
            }

            if (activity != null) {
                // When a data runnable was queued above, this one runs after it, so the listeners
                // below see the merged rows.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != 0 || subCode != 0) {
                            adapter.removeLoadingFooter();
                            adapter.loading = false;
                        }
                        pagerListener.onLoadFinished();
                        if (netEndListener != null) {
                            Bundle bundle = new Bundle();
                            // True only once both requests have returned; for example, it is false
                            // while the hot-comment request is still pending.
                            bundle.putBoolean("ACTION_CHECK_EMPTY", firstRequestDone && secondRequestDone);
                            // A retry callback is offered only when the page request failed while
                            // still on page 1 and the hot-comment request has already returned.
                            if ((code != 0 || subCode != 0) && adapter.page == 1 && secondRequestDone) {//第一次请求有异常, 没有加载更多时
                                bundle.putSerializable("ACTION_CHECK_EXCEPTION", exceptionCallback);
                            }
                            netEndListener.onNetEnd(code, subCode, message, json, bundle);
                        }
                    }
                });
            }
        }
    };
    private boolean touchDisabled = false;

    private NetSceneCallback secondRequestCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int code, final int subCode, final String message, JSONObject json, Object extra) {
            // Hot and own comments are not paged: the page counter and lastPage stay untouched,
            // and the rows go in through addTypedComments.
            secondRequestDone = true;
            if (code == 0 && subCode == 0) {
                loading = false;
                final List comments = adapter.parseUserAndHotComments(json);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shares firstPageLoaded with the page request, so whichever non-empty
                            // response lands first clears the old rows.
                            if (!firstPageLoaded && comments.size() > 0) {
                                adapter.clearAll();
                                firstPageLoaded = true;
                            }
                            adapter.addTypedComments(comments);
                            adapter.notifyDataSetChanged();
                            adapter.loading = false;
                        }
                    });
                }

            }
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pagerListener.onLoadFinished();
                        if (netEndListener != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("ACTION_CHECK_EMPTY", firstRequestDone && secondRequestDone);
                            // When this request fails, the retry is offered only if the page
                            // request has already returned, whatever page it reached.
                            if ((code != 0 || subCode != 0) && firstRequestDone) {//第二个请求有异常
                                bundle.putSerializable("ACTION_CHECK_EXCEPTION", exceptionCallback);
                            }
                            netEndListener.onNetEnd(code, subCode, message, json, bundle);
                        }
                    }
                });
            }
        }
    };
    private Callback exceptionCallback = new Callback() {
        @Override
        public void callback(Object... objects) {
            // A retry restarts both requests from page 1.
            reload();
        }
    };

    public void reload() {
        // Resets paging and both done flags, then sends both requests again. firstPageLoaded is
        // left as it is, so only a swipe refresh makes the next response replace the rows shown.
        adapter.page = 1;
        userScrolled = false;
        firstRequestDone = false;
        secondRequestDone = false;
        requestHotComments();
        loadData();
    }

    private void refreshAdapter() {
        // Fills the list from local data instead of the network and removes the footer that the
        // scroll handler showed.
        adapter.loadLocalNewest();
        adapter.removeLoadingFooter();
        adapter.notifyDataSetChanged();
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(true);
            // Clearing firstPageLoaded lets the first non-empty response replace the list. The
            // spinner and progressBar are stopped by loadListener, which refresh installs as the
            // pager listener.
            firstPageLoaded = false;
            swipeRefreshLayout.setRefreshing(true);
            if (progressBar != null) {
                progressBar.onRefreshStart();
            }
            adapter.onLoadStart();
            refresh(loadListener);
        }
    };
    private PagerListener2 loadListener = new PagerListener2() {

        @Override
        public void onLoadFinished() {
            // Because both request callbacks call onLoadFinished, the spinner stops as soon as the
            // first of the two returns.
            swipeRefreshLayout.setRefreshing(false);
            if (progressBar != null) {
                progressBar.onRefreshFinish();
            }
            adapter.onLoadFinish();
        }
    };

    public void setTouchDisabled(boolean disabled) {
        touchDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the list stops intercepting touch events from its children; otherwise the
        // base behaviour applies.
        return touchDisabled ? false : super.onInterceptTouchEvent(ev);
    }

    public void addScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void requestHotComments() {
        //查询热评
        DeprecatedNetScene task = adapter.createRefreshRequest();
        if (task != null) {
            task.setCallback(secondRequestCallback);
            SceneCenter.getInstance().send(task);
        }
    }
}
