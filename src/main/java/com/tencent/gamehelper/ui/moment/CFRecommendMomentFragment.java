/*
 * Recommendation feed that puts a LobbySuggestView at the top of the focus feed and uses
 * RecommendMomentAdapter as its adapter. The suggest view reports through its listener whether it
 * has data. The fragment then adds or removes it as the adapter's header and scrolls to the top
 * either way.
 */
package com.tencent.gamehelper.ui.moment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.res.guide.ResourceIds;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter2;
import com.tencent.gamehelper.ui.moment2.view.LobbySuggestView;
import com.tencent.mars.xlog.Log;

/**
 * 推荐页面
 */

public class CFRecommendMomentFragment extends FocusMomentFragment {

    LobbySuggestView suggestView;
    @Override
    protected int getLayoutResId() {
        return ResourceIds.Layouts.fragment_moment_focus;

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentFragment testtiem = initView start");
        suggestView = new LobbySuggestView(getContext(), null);
        RecyclerView.LayoutParams headerParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestView.setLayoutParams(headerParams);
        suggestView.setListener(new LobbySuggestView.LobbySuggestListener() {
            @Override
            public void onNoData() {
                feedAdapter.removeHeaderView();
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onDataReady() {
                feedAdapter.setHeaderView(suggestView);
                recyclerView.scrollToPosition(0);
            }
        });
        // Cached data is loaded before the network request, so the listener may fire once for the
        // cache and again for the fresh reply.
        suggestView.loadCachedData();
        suggestView.requestLobbyData();
        Log.d("lobbysuggestview", "activity, ActivityManager CFRecommendMomentFragment testtiem = initView end");
    }

    @Override
    protected MomentFeedAdapter2 createAdapter(int dataSource) {
        return new RecommendMomentAdapter(getActivity(), recyclerView, params);
    }

    @Override
    public void onLoad() {
        // The header is taken off before the new request and comes back only when the suggest view
        // reports data through onDataReady.
        feedAdapter.removeHeaderView();
        suggestView.requestLobbyData();
    }

}
