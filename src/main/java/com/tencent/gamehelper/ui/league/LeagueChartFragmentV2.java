/*
 * Newer match-chart page: a twin paged list for the league named by the menu_item argument, with
 * pull-to-refresh in a RefreshableView and no refresh tip. initViews collects the enclosing
 * ViewPagers, starting with the activity's pager. It gives them to the adapter, together with this
 * fragment as click listener and a calendar permission requester. Both that requester and the
 * Callback2 onComplete route to the inherited requestCalendarSafely. Server replies only switch
 * the state panel between content and error.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.res.GameResources;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.utils.CalendarReminderHelper;
import com.tencent.gamehelper.utils.CalendarUtils;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.RefreshableView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;
import com.tencent.gamehelper.view.pagerlistview.TwinPageListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新版对战表
 * @see com.tencent.gamehelper.ui.league.LeagueChartListAdapter
 * @see com.tencent.gamehelper.utils.CalendarReminderHelper
 */

public class LeagueChartFragmentV2 extends LeagueContentFragment implements View.OnClickListener, CalendarReminderHelper.Callback2
{

    private int leagueId;

    private TwinPageListView listView;

    private LeagueChartListAdapter adapter;
    private RefreshableView refreshContainer;
    private InfoStatePanel tipsHelper;

    /**
     * Success needs both codes to be 0; any other pair shows the error panel, whose retry re-runs
     * initViews on the current view.
     */
    private NetSceneCallback netCallback = new NetSceneCallback()
    {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, final Object callbackArg)
        {
            if(errCode == 0 && subCode == 0)
            {
                tipsHelper.showContent();
            }else
            {
                tipsHelper.showError(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        initViews(getView());
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(GameResources.AppResource.Layout2.fragment_league_chart, viewGroup, false);
        // Runs before initViews because the adapter is built with leagueId.
        readLeagueId();
        initViews(view);
        return view;
    }

    /**
     * Requires arguments; without a menu_item the id stays 0.
     */
    private void readLeagueId()
    {
        MenuInfo menu = (MenuInfo) getArguments().getSerializable("menu_item");
        if(menu != null) leagueId = menu.leagueId;
    }

    private void initViews(View view)
    {
        // Returns at once for a null view, which the error retry passes once the view is
        // destroyed.
        if(view == null) return;
        // 收集外层的 ViewPager，交给适配器
        List<ParentViewPager> parents = new ArrayList<ParentViewPager>();
        // The activity's information pager always comes first in the list.
        parents.add((ParentViewPager)getActivity().findViewById(GameResources.AppResource.ViewIds.tgt_information_viewpager));
        Fragment currentFt = getParentFragment();
        // Walks up the fragment chain. Each ancestor that is not a LeagueFragment adds its sub
        // pager and the walk continues; a LeagueFragment adds its league pager and ends the walk;
        // an ancestor without a view stops it. Example: a chart inside a sub-tab fragment inside
        // LeagueFragment gives information pager, sub pager, league pager, in that order.
        while(currentFt != null) {
            if(currentFt.getView() == null) break;
            if(currentFt instanceof LeagueFragment)      // 赛事主页
            {
                parents.add((ParentViewPager)currentFt.getView().findViewById(GameResources.AppResource.ViewIds.tgt_league_viewpager));
                // Setting null ends the loop, so the LeagueFragment is the last level searched.
                currentFt = null;
            }else
            {
                parents.add((ParentViewPager)currentFt.getView().findViewById(GameResources.AppResource.ViewIds.tgt_league_sub_viewpager));
                currentFt = currentFt.getParentFragment();
            }
        }
        refreshContainer = (RefreshableView)view.findViewById(GameResources.AppResource.ViewIds.refresh_container);
        refreshContainer.setRefreshListener(refreshListener, 0);
        listView = (TwinPageListView)view.findViewById(GameResources.AppResource.ViewIds.league_chart_listview);
        listView.attach(getActivity());
        listView.setNetCallback(netCallback);

        adapter = new LeagueChartListAdapter(getActivity(), leagueId);
        adapter.setParentViewPagers(parents);
        adapter.setClickListener(this);
        // Permission requests from the adapter go to onComplete, and from there to
        // requestCalendarSafely.
        adapter.setPermissionRequester(new CalendarUtils.PermissionRequester() {
            @Override
            public void requestPermission() {
                onComplete();
            }
        });
        listView.setAdapter(adapter);

        View tipsContainer = view.findViewById(GameResources.AppResource.ViewIds.tips_layout);
        // The tips container gets a bottom padding of league_main_content_height, read through the
        // app-wide context.
        tipsContainer.setPadding(0, 0, 0, GameEnv.getInstance().getContext().getResources().getDimensionPixelOffset(GameResources.AppResource.Dimen.league_main_content_height));
        tipsHelper = new InfoStatePanel(getActivity(), (LinearLayout) tipsContainer, refreshContainer);
        tipsHelper.showLoading();
    }

    @Override
    public View getTabView() {
        // Returns the list, or null when the fragment has no view.
        View view = getView();
        if(view == null) return null;
        return view.findViewById(GameResources.AppResource.ViewIds.league_chart_listview);
    }

    @Override
    public void onClick(View view) {
        // liveStatus 1 opens the ChartItem through ChatItemOpener, 0 posts ON_LEAGUE_PAGE_CHANGE
        // with 6, and other statuses or untagged views are ignored.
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

    private RefreshableView.OnRefreshListener refreshListener = new RefreshableView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Completion only stops the container's refresh state; reply handling stays in
            // netCallback.
            listView.refresh(new PagerListener2() {
                @Override
                public void onRefreshComplete() {
                    refreshContainer.stopRefresh();
                }
            });
        }
    };

    @Override
    public void onComplete()
    {
        // Completes Callback2 by requesting calendar access through the inherited
        // requestCalendarSafely; the adapter's permission requester ends up here as well.
        requestCalendarSafely();
    }
}
