/*
 * Shows a league's results list in a paged list with swipe refresh, for the league id read from
 * the menu_item argument. It expects to sit two fragments deep. initViews takes the sub pager from
 * the parent fragment's view and the league pager from the grandparent's, adds the activity's
 * information pager, and gives all three to the adapter. Replies reach netCallback, which switches
 * the state panel, and the refreshing flag limits the fading tip to user refreshes. Row taps go to
 * a listener that does nothing.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.res.GameResources;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueParentViewPager;
import com.tencent.gamehelper.ui.league.leagueview.LeagueSubViewPager;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赛果图表页
 * @see com.tencent.gamehelper.ui.league.LeagueActivity
 */

public class LeagueCompeteFragment extends LeagueContentFragment {

    private int leagueId;
    private PageListView listView;
    private InfoStatePanel tipsHelper;
    private SwipeRefreshLayout refreshLayout;
    private TextView tipsText;
    private boolean refreshing = false;

    /**
     * Success needs both codes to be 0; otherwise the error panel's retry re-runs initViews.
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
                        initViews(getView());
                    }
                });
                // The concatenation passes a null message on as the text null.
                if(refreshing) showFadingText(tipsText,""+errMsg);
            }
            // Cleared on every reply, so only the reply to a swipe shows a tip.
            refreshing = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(GameResources.AppResource.Layout2.fragment_league_compete, viewGroup, false);
        // Runs before initViews, which builds the adapter with leagueId.
        readLeagueId();
        initViews(view);
        return view;
    }

    /**
     * Needs non-null arguments; with no menu_item, leagueId stays at 0.
     */
    private void readLeagueId()
    {
        MenuInfo menu = (MenuInfo) getArguments().getSerializable("menu_item");
        if(menu != null) leagueId = menu.leagueId;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }

    private void initViews(View view)
    {
        // Precondition: a parent fragment and a grandparent fragment, both with views. If either
        // is missing, the method returns before binding any view, so the list, refresh layout and
        // tips panel stay unset.
        Fragment temp = getParentFragment();
        if(temp == null || temp.getView() == null) return;
        LeagueSubViewPager viewPager2 = (LeagueSubViewPager) temp.getView().findViewById(GameResources.AppResource.ViewIds.tgt_league_sub_viewpager);
        temp = temp.getParentFragment();                                                                                            // 赛事主页
        if(temp == null || temp.getView() == null) return;
        ParentViewPager viewPager1 = (ParentViewPager)getActivity().findViewById(GameResources.AppResource.ViewIds.tgt_information_viewpager);  // 赛事界面
        LeagueParentViewPager viewPager3 = (LeagueParentViewPager) temp.getView().findViewById(GameResources.AppResource.ViewIds.tgt_league_viewpager);
        // The order is outermost first: information pager, league pager, then sub pager. The casts
        // assume those ids resolve to these pager types.
        List<ParentViewPager> parents = new ArrayList<ParentViewPager>();
        parents.add(viewPager1);
        parents.add(viewPager3);
        parents.add(viewPager2);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(GameResources.AppResource.ViewIds.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);
        listView = (PageListView)view.findViewById(GameResources.AppResource.ViewIds.league_compete_listview);
        listView.attach(getActivity());
        listView.setNetCallback(netCallback);
        LeagueCompeteAdapter adapter = new LeagueCompeteAdapter(getActivity(), leagueId);
        adapter.setViewPagers(parents);
        listView.setAdapter(adapter);
        // Row taps are consumed by a listener that does nothing.
        listView.setOnItemClickListener(emptyItemClickListener);
        tipsText = (TextView)view.findViewById(GameResources.AppResource.ViewIds.tv_refresh_tips);
        View tipsContainer = view.findViewById(GameResources.AppResource.ViewIds.tips_layout);
        // The tips container gets a bottom padding of league_main_content_height, read through the
        // app-wide context.
        tipsContainer.setPadding(0, 0, 0, GameEnv.getInstance().getContext().getResources().getDimensionPixelOffset(GameResources.AppResource.Dimen.league_main_content_height));
        tipsHelper = new InfoStatePanel(getActivity(), (LinearLayout) tipsContainer, refreshLayout);
        tipsHelper.showLoading();
    }

    AdapterView.OnItemClickListener emptyItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {

        }
    };

    @Override
    public View getTabView()
    {
        // Returns the results list, or null when the fragment has no view.
        View view = getView();
        if(view == null) return null;
        return view.findViewById(GameResources.AppResource.ViewIds.league_compete_listview);
    }

    /**
     * Sets refreshing first so netCallback shows the tip for this reply; completion just stops the
     * spinner.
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
