/*
 * Placeholder tab showing the empty league layout with a pull-to-refresh gesture that has nothing
 * to load, so each refresh is ended at once. The layout's list view is offered to the sliding
 * panel through getTabView, like any other content tab.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.resources.ResourceTable;

/**
 * 比赛页面空Fragment（下拉刷新的那个）
 */
public class LeagueDemoFragment extends LeagueContentFragment {
    private SwipeRefreshLayout refreshLayout;

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Nothing is fetched, so the spinner is switched off as soon as the gesture starts it.
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View emptyView = inflater.inflate(ResourceTable.AppResource.Layout2.fragment_league_empty, null);

        bindRefreshLayout(emptyView);
        return emptyView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void bindRefreshLayout(View container) {
        refreshLayout = container.findViewById(ResourceTable.AppResource.ViewIds.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public View getTabView() {
        // Null before the view exists; the base class then leaves the sliding panel unchanged.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(ResourceTable.AppResource.ViewIds.league_info_listview);
    }
}
