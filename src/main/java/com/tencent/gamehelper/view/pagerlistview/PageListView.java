package com.tencent.gamehelper.view.pagerlistview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.base.NetScene;

import org.json.JSONObject;

/**
 * A list that loads its rows page by page through its PagerListAdapter: refresh starts again
 * from the first page (showing the adapter's cached rows first), and scrolling to the last row
 * loads the next page until the adapter reports the last one. The owner hears of each load
 * through its PagerListener and gets every answer through the net callback.
 */
public class PageListView extends ListView {

    protected Activity activity;
    protected PagerListener pagerListener = PagerListener.DEFAULT;
    protected PagerListAdapter<?> pageAdapter;
    private NetSceneCallback netCallback;
    private boolean userScrolled;

    private final NetSceneCallback pageCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int subCode, final String errMsg, final JSONObject json, final Object extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    onPageLoaded(errCode, subCode, errMsg, json, extra);
                }
            });
        }
    };

    private final OnScrollListener pageScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                userScrolled = true;
            }
            pagerListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            pagerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (userScrolled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadMore();
            }
        }
    };

    public PageListView(Context context) {
        this(context, null);
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(pageScrollListener);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        setActivity(activity);
    }

    /** Gets every page's answer, after the list has taken it in. */
    public void setNetCallback(NetSceneCallback callback) {
        this.netCallback = callback;
    }

    public void setPagerListener(PagerListener listener) {
        this.pagerListener = listener == null ? PagerListener.DEFAULT : listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        pageAdapter = adapter instanceof PagerListAdapter ? (PagerListAdapter<?>) adapter : null;
    }

    /**
     * @param pageScroll whether this list loads the next page when scrolled to the end; a
     *                   subclass that pages itself passes false.
     */
    public void setAdapter(ListAdapter adapter, boolean pageScroll) {
        setAdapter(adapter);
        if (!pageScroll) {
            pageAdapter = null;
        }
    }

    /** Attaches the adapter and loads its first page (its callers start no load of their own). */
    public void setPageAdapter(PagerListAdapter<?> adapter) {
        setAdapter(adapter);
        loadData();
    }

    public void setPagerAdapter(PagerListAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void bindAdapter(PagerListAdapter<?> adapter) {
        setAdapter(adapter);
    }

    /** Starts again from the first page; listener hears of this load. */
    public void refresh(PagerListener listener) {
        setPagerListener(listener);
        reload();
    }

    public void reload() {
        if (pageAdapter == null) {
            return;
        }
        pageAdapter.refresh();
        pageAdapter.loadCachedData();
        pageAdapter.loading = false;
        pagerListener.onRefreshStart();
        loadData();
    }

    /** Sends the request of the adapter's next page. */
    public void loadData() {
        if (pageAdapter == null || pageAdapter.loading) {
            return;
        }
        NetScene scene = pageAdapter.createRequest();
        if (!(scene instanceof DeprecatedNetScene)) {
            return;
        }
        pageAdapter.loading = true;
        ((DeprecatedNetScene) scene).setCallback(pageCallback);
        SceneCenter.getInstance().send(scene);
    }

    private void loadMore() {
        if (pageAdapter == null || pageAdapter.loading || pageAdapter.lastPage) {
            return;
        }
        pageAdapter.showLoadingFooter();
        pagerListener.onLoadMore();
        loadData();
    }

    protected void onPageLoaded(int errCode, int subCode, String errMsg, JSONObject json, Object extra) {
        if (pageAdapter != null) {
            pageAdapter.loading = false;
            if (errCode == 0 && subCode == 0 && json != null) {
                pageAdapter.onResponse(json, extra);
            } else {
                pageAdapter.hideLoadingFooter();
            }
            pageAdapter.onLoadFinished();
        }
        if (netCallback != null) {
            netCallback.onNetEnd(errCode, subCode, errMsg, json, extra);
        }
        pagerListener.onLoadFinished();
        pagerListener.setEmpty(getAdapter() == null || getAdapter().getCount() == 0);
    }
}
