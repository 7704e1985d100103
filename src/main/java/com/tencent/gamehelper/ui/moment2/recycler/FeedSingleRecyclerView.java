package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * The list of one moment's detail page (the moment, its tabs and their comments, likes or
 * forwards). Scrolling to the end asks the adapter for the current tab's next page, with a
 * loading row until the adapter calls finishLoading.
 */
public class FeedSingleRecyclerView extends RecyclerView {
    protected Activity activity;
    private FeedSingleAdapter adapter;
    private boolean loading = false;

    private final OnScrollListener pageScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy <= 0 || adapter == null || loading || !(getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                loading = true;
                adapter.showLoadingFoot();
                adapter.loadMore();
            }
        }
    };

    public FeedSingleRecyclerView(Context context) {
        this(context, null);
    }

    public FeedSingleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(pageScrollListener);
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Shows the adapter's rows and asks the server for its tab's first page (comments, likes or forwards). */
    public void bindAdapter(FeedSingleAdapter adapter) {
        this.adapter = adapter;
        loading = false;
        setAdapter(adapter);
        adapter.initPresenter();
        DeprecatedNetScene scene = adapter.createFeedListRequest();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int returnCode, String errMsg, final JSONObject param, Object objects) {
                if (errCode == 0 && returnCode == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject data = param.optJSONObject("data");
                            adapter.addItems(adapter.parseFeedList(data == null ? new JSONObject() : data));
                            adapter.resetData();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /** The adapter's page request ended: the loading row goes and the next page may be asked. */
    public void finishLoading() {
        loading = false;
        if (adapter != null) {
            adapter.hideLoadingFoot();
        }
    }

    /** Loads the current tab again from its first page. */
    public void reloadData() {
        loading = false;
        if (adapter != null) {
            adapter.reload();
        }
    }
}
