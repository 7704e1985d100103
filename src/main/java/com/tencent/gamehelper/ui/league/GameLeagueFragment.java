/*
 * Shows a paged list of leagues with pull-to-refresh and opens LeagueActivity for the league
 * picked. initViews binds the list, adapter, tip panel and swipe layout, then starts the first
 * load. Each server reply reaches netCallback, which switches the state panel between content and
 * error. The swipe listener sets the refreshing flag and netCallback reads and clears it, so only
 * replies to a user refresh show the sliding tip text. Row taps and adapter-forwarded clicks on
 * LeagueItem-tagged views both launch LeagueActivity with the same three extras.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.res.GameResources;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.PagerListener2;

import org.json.JSONObject;

/**
 * 游戏赛事界面
 * @see GameLeagueActivity
 */

public class GameLeagueFragment extends BaseContentFragment implements View.OnClickListener
{

    private PageListView listView;
    private LeagueInfoAdapter adapter;
    private InfoStatePanel tipsHelper;
    private TextView tipsText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * This is true only between a swipe refresh and the next server reply. The initial reload
     * leaves it false, so no tip is shown for that load.
     */
    private boolean refreshing = false;

    /**
     * Called for each page response from the list view. Success needs both codes to be 0; anything
     * else shows the error panel, whose retry rebuilds the whole screen through initViews.
     */
    private NetSceneCallback netCallback = new NetSceneCallback()
    {
        @Override
        public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg)
        {
            if(errCode == 0 && subCode == 0)
            {
                tipsHelper.showContent();
                if(refreshing)
                {
                    showRefreshTip(tipsText, "(\u3065\uffe3 3\uffe3)\u3065\u5df2\u5237\u65b0\uff01");
                }
            }else
            {
                tipsHelper.showError(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Re-runs the full setup on the current root view: a fresh adapter, the
                        // loading state and a new reload.
                        initViews(getView());
                    }
                });
                if(refreshing)
                {
                    // The concatenation keeps setText from receiving null; a null message is shown
                    // as the text null.
                    showRefreshTip(tipsText, "" + errMsg);
                }
            }
            // The flag is cleared after every reply, success or failure, so a later paged load
            // shows no tip.
            refreshing = false;
        }
    };

    /**
     * For row taps the button id comes from the item's own buttonId, unlike onClick, which uses
     * the id of the tapped child view.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            BaseAdapter baseAdapter = (BaseAdapter) adapterView.getAdapter();
            // The cast assumes the list's adapter returns a LeagueItem for the tapped position.
            LeagueItem item = (LeagueItem) baseAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), LeagueActivity.class);
            intent.putExtra("league_item", item);
            intent.putExtra("button_id", item.buttonId);
            intent.putExtra("league_title", item.title);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(GameResources.AppResource.Layout2.fragment_league_list, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This is public because the error panel's retry calls it again. Each call replaces the
     * adapter and listeners on the same views.
     */
    public void initViews(View view)
    {
        ((TextView)view.findViewById(GameResources.AppResource.ViewIds.title)).setText("\u5168\u5e74\u8d5b\u4e8b");
        listView = (PageListView)view.findViewById(GameResources.AppResource.ViewIds.league_info_listview);
        listView.attach(getActivity());
        adapter = new LeagueInfoAdapter(getActivity());
        // Clicks the adapter forwards land in onClick below, which acts only when the clicked view
        // carries a LeagueItem tag or is the back button.
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setNetCallback(netCallback);

        tipsText = (TextView) view.findViewById(GameResources.AppResource.ViewIds.tv_refresh_tips);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(GameResources.AppResource.ViewIds.swipe_container);
        refreshLayout.setOnRefreshListener(refreshListener);

        view.findViewById(GameResources.AppResource.ViewIds.back).setOnClickListener(this);

        tipsHelper = new InfoStatePanel(getActivity(), (LinearLayout) view.findViewById(GameResources.AppResource.ViewIds.tips_layout),refreshLayout);
        // Loading stays visible until netCallback handles the first reply.
        tipsHelper.showLoading();
        // the first load: the cached page, then the first page from the server
        listView.reload();
    }

    /**
     * No-op; loading is driven by reload in initViews and by the swipe listener.
     */
    @Override
    public void refreshData()
    {

    }

    /**
     * A view tagged with a LeagueItem opens LeagueActivity, with that view's own id as button_id.
     * Otherwise, if the view is the back button, the host activity is finished. The tag check runs
     * first.
     */
    @Override
    public void onClick(View view)
    {
        Object obj = view.getTag();
        if(obj != null && obj instanceof LeagueItem)
        {
            LeagueItem item = (LeagueItem)obj;
            int id = view.getId();
            Intent intent = new Intent(getActivity(), LeagueActivity.class);
            intent.putExtra("league_item", item);
            intent.putExtra("button_id", id);
            intent.putExtra("league_title", item.title);
            getActivity().startActivity(intent);
        }else if(view.getId() == GameResources.AppResource.ViewIds.back)
        {
            getActivity().finish();
        }
    }

    /**
     * Slides the tip in over 500 ms; when that ends it starts the out animation, which waits 1500
     * ms and slides out over 500 ms before hiding the view, about 2.5 s in all. It returns at once
     * if the fragment is detached, since both animations are loaded with the activity's context.
     */
    protected void showRefreshTip(final TextView tipView, String tipText) {
        if (getActivity() == null) {
            return;
        }

        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tipText);

        final Animation outAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), GameResources.AppResource.Anim.anim_drop_out_over_top);
        outAnim.setDuration(500);
        outAnim.setStartOffset(1500);
        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // GONE rather than INVISIBLE, so the tip stops taking layout space once it has
                // slid out.
                tipView.setVisibility(View.GONE);
            }
        });

        Animation inAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), GameResources.AppResource.Anim.anim_drop_in_from_top);
        inAnim.setDuration(500);
        inAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                tipView.startAnimation(outAnim);
            }
        });

        tipView.startAnimation(inAnim);
    }

    /**
     * Marks the refresh as user-started, then asks the list for fresh data. The spinner is stopped
     * in onRefreshComplete, while the tip text comes from netCallback.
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
