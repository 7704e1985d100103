/*
 * Shows a ranked team score table in a ListView, filled from the ScoreNav stored under
 * "LEAGUE_SCORE" in the fragment arguments. onCreateView inflates the layout, initViews attaches
 * ScoreAdapter, and loadScoreItems fills scoreItems with a header marker followed by the teams.
 * The adapter uses each item's rank sign to choose between a title layout and a content layout.
 * getTabView returns the list and, when the parent is a LeagueScoreNavFragment, also passes the
 * list to it.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.resource.app.AppResource;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreItem;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreNav;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class LeagueScoreFragment extends LeagueContentFragment {
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Backing list shared with ScoreAdapter; index 0 always holds the header marker, so the team
	 * at position p is the p-th team in order.
	 */
	private List<ScoreItem> scoreItems = new ArrayList<ScoreItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(AppResource.Layout2.fragment_league_score, null);
		// initViews must run before loadScoreItems, because loadScoreItems calls
		// adapter.notifyDataSetChanged and adapter is null until initViews sets it.
		initViews(root);

		loadScoreItems();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initViews(View root) {

		listView = (ListView) root.findViewById(AppResource.ViewIds.league_score_listview);
		adapter = new ScoreAdapter();
		listView.setAdapter(adapter);
	}

	private void loadScoreItems() {
		// Precondition: the arguments bundle must exist and hold a ScoreNav under "LEAGUE_SCORE";
		// otherwise the next lookups fail.
		Bundle bdl = getArguments();
		ScoreNav nav = (ScoreNav) bdl.getSerializable("LEAGUE_SCORE");
		// Clearing first keeps rows from being added twice if the view is created again.
		scoreItems.clear();
		// header row
		scoreItems.add(new ScoreItem(-1));
		scoreItems.addAll(nav.list);
		adapter.notifyDataSetChanged();
	}

	class ScoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scoreItems.size();
		}

		@Override
		public Object getItem(int position) {
			return scoreItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The header marker is built with rank -1, so a negative rank gives type 0 and every
			// team gives type 1, which matches getViewTypeCount of 2.
			if (scoreItems.get(position).rank < 0) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreItem scoreItem = scoreItems.get(position);
			int type = getItemViewType(position);
			// ListView recycles a convertView only within its own view type, so a non-null view
			// already has the right layout.
			if (convertView == null) {

				if (type == 0) { // 标题
					convertView = LayoutInflater.from(getActivity()).inflate(AppResource.Layout2.item_league_score_title, null);
				} else {
					convertView = LayoutInflater.from(getActivity()).inflate(AppResource.Layout2.item_league_score_content, null);
				}
			}

			// The title layout is static, so only content rows need binding.
			if (type > 0) {
				TextView rankTv = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_rank);
				ImageView rankIcon = (ImageView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_ricon);
				ImageView teamIcon = (ImageView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_ticon);
				TextView name = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_name);
				TextView win = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_win);
				TextView lose = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_lose);
				TextView credits = (TextView) ViewUtils.findViewCached(convertView, AppResource.ViewIds.league_score_point);

				ImageRequests.loadImage(scoreItem.rankIcon, rankIcon);
				ImageRequests.loadImage(scoreItem.teamIcon, teamIcon);
				// The rank shown is the list position, not scoreItem.rank; because the header
				// takes position 0, the first team shows "1".
				rankTv.setText("" + position);
				// Positions 1 to 3 get white text, and position 4 onward gets the title color. For
				// example, position 3 is white and position 4 is not.
				if (position <= 3) {
					rankTv.setTextColor(getResources().getColor(AppResource.ColorIds.white));
				} else {
					rankTv.setTextColor(getResources().getColor(AppResource.ColorIds.league_score_title_color));
				}
				name.setText(scoreItem.name);
				win.setText("" + scoreItem.win);
				lose.setText("" + scoreItem.lose);
				credits.setText("" + scoreItem.point);
			}
			return convertView;
		}
	}

	@Override
	public View getTabView() {
		// getView() is null before onCreateView or after the view is destroyed, so there is no
		// list to return.
		if (this.getView() == null) {
			return null;
		}
		View tabView = this.getView().findViewById(AppResource.ViewIds.league_score_listview);
		Fragment parentFragment = this.getParentFragment();
		if (parentFragment != null && parentFragment instanceof LeagueScoreNavFragment) {
			if (tabView != null && tabView instanceof ListView) {
				((LeagueScoreNavFragment) parentFragment).setListView((ListView) tabView);
			}
		}
		return tabView;
	}
}
