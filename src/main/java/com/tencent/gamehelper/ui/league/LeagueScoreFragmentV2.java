/*
 * Shows a league score table split into groups, with pull-to-refresh, backed by a cached League
 * record. loadLeague reads the cached League from LeagueManager and flattens its JSON into
 * ScoreRow items. Each group becomes one group-name row followed by its player rows, and a single
 * column-title row comes after the first group name. When asked, loadLeague also sends a
 * GamePointInfoScene request. scoreCallback stores a successful response in LeagueStorage and
 * calls loadLeague(false) on the UI thread, so the list is rebuilt from the cache. It also
 * switches the InfoStatePanel between content and error. The refreshing flag links the swipe
 * listener to the callback so tip text appears only for user refreshes.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.GamePointInfoScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreItem;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreRow;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueScoreFragmentV2 extends LeagueContentFragment {

	private SwipeRefreshLayout refreshLayout;
	private TextView refreshTipsView;
	private ListView listView;
	private InfoStatePanel tipsHelper;
	/**
	 * Flattened rows of three kinds, told apart by their label in getItemViewType.
	 */
	private List<ScoreRow> items = new ArrayList<ScoreRow>();
	/**
	 * Set when a swipe refresh starts and cleared by the callback, so the fading tip text appears
	 * only for refreshes the user started.
	 */
	private boolean refreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(AppResource.Layout2.fragment_league_score_v2, null);
		// loadLeague(true) both sends a request and renders any cached copy at once. This works
		// before initViews because adapter is a field initializer, so notifyDataSetChanged already
		// has an adapter.
		loadLeague(true);
		initViews(root);
		return root;
	}

	@Override
	public View getTabView() {
		if (this.getView() == null) {
			return null;
		}
		View tabView = this.getView().findViewById(AppResource.ViewIds.league_score_listview);
		return tabView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private NetSceneCallback scoreCallback = new NetSceneCallback() {

		@Override
		public void onNetEnd(final int errCode, final int subErrCode, final String errMsg, JSONObject dataJson, Object object) {
			// Success requires both the error code and the sub error code to be zero.
			if (errCode == 0 && subErrCode == 0) {
				// cache the response, then reload the list from the cache
				MenuInfo menuInfo = (MenuInfo) object;
				League league = new League();
				league.f_gameId = menuInfo.gameId;
				league.f_leagueId = menuInfo.leagueId;
				league.f_type = menuInfo.type;
				// The whole response is stored as text; loadLeague later reads data.list from it.
				league.f_leagueInfo = dataJson.toString();
				LeagueStorage.getInstance().addOrUpdate(league);

				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Passing false reloads from the cache without sending a new request,
							// which would otherwise repeat each time a response arrives.
							loadLeague(false);
							if (refreshLayout != null) {
								refreshLayout.setRefreshing(false);
							}
						}
					});
				}
			}

			// This second post updates the state panel on both success and failure.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (errCode == 0 && subErrCode == 0) {
							tipsHelper.showContent();
							if (refreshing) {
								showFadingText(refreshTipsView, "(づ￣ 3￣)づ已刷新！");
							}
						} else {
							// The retry action sends a new request and re-renders the cached data.
							tipsHelper.showError(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadLeague(true);
								}
							});
							if (refreshing) {
								showFadingText(refreshTipsView, "" + errMsg);
							}
							if (refreshLayout != null) {
								refreshLayout.setRefreshing(false);
							}
						}
						// Reset on both paths so later automatic loads show no refresh tip.
						refreshing = false;
					}
				});
			}
		}
	};


	private void initViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(AppResource.ViewIds.swipe_container);
		refreshLayout.setOnRefreshListener(refreshListener);
		listView =(ListView)view.findViewById(AppResource.ViewIds.league_score_listview);
		listView.setAdapter(adapter);

		refreshTipsView = (TextView) view.findViewById(AppResource.ViewIds.tv_refresh_tips);
		View tips = view.findViewById(AppResource.ViewIds.tips_layout);
		// The tips layout gets bottom padding equal to the league_main_content_height dimension.
		int height = GameEnv.getInstance().getContext().getResources().getDimensionPixelOffset(AppResource.Dimens.league_main_content_height);
		tips.setPadding(0,0,0,height);
		tipsHelper = new InfoStatePanel(getActivity(), (LinearLayout) view.findViewById(AppResource.ViewIds.tips_layout), refreshLayout);
		// The panel shows loading until the callback calls showContent or showError.
		tipsHelper.showLoading();
	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			MenuInfo menuInfo = getMenuInfo();
			if (menuInfo != null) {
				requestLeagueData(menuInfo);
			}
			refreshing = true;
		}
	};

	/**
	 * Does nothing when getMenuInfo returns null. When userfulLeague is true it also sends a
	 * request. It renders only when a cached League exists, and leaves items untouched otherwise.
	 */
	private void loadLeague(boolean userfulLeague) {
		MenuInfo menuInfo = getMenuInfo();
		if (menuInfo == null){
			return;
		}

		League league = LeagueManager.getInstance().getLeagueItem(menuInfo.gameId, menuInfo.leagueId, menuInfo.type);
		if (userfulLeague){
			requestLeagueData(menuInfo);
		}
		if (league != null){
			String f_leagueInfo = league.f_leagueInfo;
			// Rows are built in a separate list and swapped in afterwards. If parsing throws
			// partway through, the rows collected so far still replace items.
			List<ScoreRow> tempItems = new ArrayList<ScoreRow>();
			JSONObject root;
			try {
				root = new JSONObject(f_leagueInfo);
				// Expected shape: data.list is an array of groups, each with a gname and a plist
				// of players. For example, group A with two players and group B with one player
				// give [A, title, player, player, B, player], which is six rows.
				JSONArray list = root.getJSONObject("data").getJSONArray("list");
				for(int i = 0; i < list.length(); i++){
					JSONObject group = list.getJSONObject(i);
					String gname = group.optString("gname");
					ScoreRow groupScore = new ScoreRow(gname);
					tempItems.add(groupScore);
					// the column header follows the first group name only
					if (i == 0){
						ScoreRow titleRow = new ScoreRow("title");
						tempItems.add(titleRow);
					}
					JSONArray plist = group.getJSONArray("plist");
					for (int j = 0; j < plist.length(); j++){
						JSONObject player = plist.getJSONObject(j);
						ScoreRow row = new ScoreRow(player);
						tempItems.add(row);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			items.clear();
			items.addAll(tempItems);
			adapter.notifyDataSetChanged();
		}
	}

	private void requestLeagueData(MenuInfo menuInfo){
		// The request carries only gameId and leagueId; type reaches the callback through the
		// attached MenuInfo.
		GamePointInfoScene scene = new GamePointInfoScene(menuInfo.gameId, menuInfo.leagueId);
		scene.setCallback(scoreCallback);
		scene.setObject(menuInfo);
		SceneCenter.getInstance().send(scene);
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Three types: 0 is the column title, 1 is a group name, and 2 is a player row.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			ScoreRow row = items.get(position);
			// A label equal to "title" marks the column header. Any other non-empty label is a
			// group name, and rows with an empty label are player rows.
			if(!TextUtils.isEmpty(row.label) && TextUtils.equals("title", row.label)){
				return 0;
			}else if (!TextUtils.isEmpty(row.label)){
				return 1;
			}else{
				return 2;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreRow scoreItem = items.get(position);
			int type = getItemViewType(position);
			if (convertView == null) {

				if (type == 0) { // 标题
					convertView = LayoutInflater.from(getActivity()).inflate(AppResource.Layout2.item_league_score_title_v2, null);
				} else if (type == 1){
					convertView = LayoutInflater.from(getActivity()).inflate(AppResource.Layout2.item_league_score_gname, null);
				}else {
					convertView = LayoutInflater.from(getActivity()).inflate(AppResource.Layout2.item_league_score_content_v2, null);
				}
			}

			if (type == 1){
				TextView step = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.step);
				step.setText(scoreItem.label);
			}else if (type == 2){
				// Player rows show the rank from the data (item.rank) rather than the list
				// position, because group and title rows also take positions.
				ScoreItem item = scoreItem.item;
				TextView rankTv = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_rank);
				ImageView teamIcon = (ImageView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_ticon);
				TextView name = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_name);
				TextView win = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_win);
				TextView lose = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_lose);
				TextView credits = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_point);

				ImageRequests.loadImage(item.teamIcon,  teamIcon);
				rankTv.setText("" + item.rank);
				name.setText(item.name);
				win.setText("" + item.win);
				lose.setText("" + item.lose);
				credits.setText("" + item.point);
			}
			return convertView;
		}
	};
}
