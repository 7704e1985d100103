package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.base.NetScene;

import org.json.JSONObject;

/**
 * A PageListView that pages both ways: besides the next pages at the end, a refresh also asks
 * the adapter's refresh request for newer items, which go in front, until the adapter reports
 * that there are no more.
 */
public class TwinPageListView extends PageListView {

    private boolean refreshFinished;

    private final NetSceneCallback refreshCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int subCode, String errMsg, final JSONObject json, final Object extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (pageAdapter != null && errCode == 0 && subCode == 0 && json != null) {
                        pageAdapter.onRefreshResponse(json, extra);
                        refreshFinished = pageAdapter.isRefreshFinished(json);
                    }
                }
            });
        }
    };

    public TwinPageListView(Context context) {
        super(context);
    }

    public TwinPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reload() {
        refreshFinished = false;
        super.reload();
    }

    /** Asks for the items newer than those shown. */
    public void loadNewer() {
        if (pageAdapter == null || refreshFinished) {
            return;
        }
        NetScene scene = pageAdapter.createRefreshScene();
        if (scene instanceof DeprecatedNetScene) {
            ((DeprecatedNetScene) scene).setCallback(refreshCallback);
            SceneCenter.getInstance().send(scene);
        }
    }

    @Override
    protected void onPageLoaded(int errCode, int subCode, String errMsg, JSONObject json, Object extra) {
        super.onPageLoaded(errCode, subCode, errMsg, json, extra);
        if (getFirstVisiblePosition() == 0 && pageAdapter != null && pageAdapter.currentPage == 1) {
            loadNewer();
        }
    }
}
