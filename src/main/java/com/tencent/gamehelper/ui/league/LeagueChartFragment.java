/*
 * Shows a league's match chart as a paged list with swipe refresh, for the league whose id comes
 * from the menu_item argument. onCreateView reads that id before initViews, because the adapter is
 * built with it. Server replies go through netCallback to the state panel, and the refreshing flag
 * limits the fading tip to user refreshes. A tap on a cell's main content either hands its
 * ChartItem to ChatItemOpener or posts a page-change event, depending on the item's live status.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.res.GameResources;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import org.json.JSONObject;

/**
 *  赛事图表页
 *  @see com.tencent.gamehelper.ui.league.LeagueActivity
 */
@Deprecated
public class LeagueChartFragment extends LeagueContentFragment implements View.OnClickListener {

    private int leagueId;
    private LeagueChartAdapter adapter;
    private PageListView listView;
    private InfoStatePanel tipsHelper;
    private SwipeRefreshLayout refreshLayout;
    private TextView tipsText;
    private boolean refreshing = false;

    /**
     * Success needs both codes to be 0; anything else shows an error panel whose retry re-runs
     * initViews. The tip uses the inherited showFadingText.
     */
    private NetSceneCallback netCallback = new NetSceneCallback()
    {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg)
        {
            if(errCode == 0 && subCode == 0)
            {
                tipsHelper.showContent();
                if(refreshing) showFadingText(tipsText, "(\u3065\uffe3 3\uffe3)\u3065\u5df2\u5237\u65b0\uff01");
            }else
            {
                tipsHelper.showError(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // getView may be null once the view is destroyed; initViews returns early
                        // in that case.
                        initViews(getView());
                    }
                });
                if(refreshing) showFadingText(tipsText, "" + errMsg);
            }
            // Reset after every reply, so only the reply following a swipe shows a tip.
            refreshing = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(GameResources.AppResource.Layout2.fragment_league_chart, viewGroup, false);
        // Must run before initViews, which passes leagueId into the adapter.
        readLeagueId();
        initViews(view);
        return view;
    }

    /**
     * Needs arguments to be set. If they hold no menu_item, leagueId keeps its default of 0.
     */
    private void readLeagueId()
    {
        MenuInfo menu = (MenuInfo) getArguments().getSerializable("menu_item");
        if(menu != null) leagueId = menu.leagueId;
    }

    private void initViews(View view)
    {
        if(view == null) return;
        refreshLayout = (SwipeRefreshLayout)view.findViewById(GameResources.AppResource.ViewIds.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
        listView = (PageListView)view.findViewById(GameResources.AppResource.ViewIds.league_chart_listview);
        tipsText = (TextView)view.findViewById(GameResources.AppResource.ViewIds.tv_refresh_tips);
        listView.attach(getActivity());
        listView.setNetCallback(netCallback);

        adapter = new LeagueChartAdapter(getActivity(), leagueId);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);

        View tipsContainer = view.findViewById(GameResources.AppResource.ViewIds.tips_layout);
        // The tips container gets a bottom padding equal to the league_main_content_height
        // dimension, read through the app-wide context.
        tipsContainer.setPadding(0, 0, 0, GameEnv.getInstance().getContext().getResources().getDimensionPixelOffset(GameResources.AppResource.Dimen.league_main_content_height));
        tipsHelper = new InfoStatePanel(getActivity(), (LinearLayout) tipsContainer, refreshLayout);
        tipsHelper.showLoading();
    }

    /**
     * Returns the scrolling list, or null before the view exists or after it is destroyed.
     */
    @Override
    public View getTabView() {
        View view = getView();
        if(view == null) return null;
        return view.findViewById(GameResources.AppResource.ViewIds.league_chart_listview);
    }

    /**
     * Acts only on the main-content cell when it carries a ChartItem tag. liveStatus 1 opens the
     * item through ChatItemOpener, 0 posts ON_LEAGUE_PAGE_CHANGE with 6, and any other status does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == GameResources.AppResource.ViewIds.league_chart_main_content) {
            Object tag = view.getTag();
            if(tag == null || !(tag instanceof ChartItem)) return;
            ChartItem chartItem = (ChartItem) tag;
            if(chartItem.liveStatus == 1) {
                ChatItemOpener.open(getContext(),  chartItem);
            }else if(chartItem.liveStatus == 0) {
                EventCenter.getInstance().post(EventId.ON_LEAGUE_PAGE_CHANGE, 6);
            }
        }
    }


    /**
     * Sets refreshing before the request so netCallback shows the tip for its reply; completion
     * only stops the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshing = true;
            listView.refresh(new PagerListener2() {
                @Override
                public void onRefreshComplete() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    };
}
