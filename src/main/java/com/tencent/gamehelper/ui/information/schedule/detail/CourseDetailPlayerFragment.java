/*
 * Shows the player stats of both teams in a match detail tab. onCreateView builds a vertical
 * RecyclerView with a CoursePlayerAdapter, then loadArguments reads two JSON strings and a tab
 * number from the fragment arguments. The team string becomes a ChartItem whose mId serves as the
 * match id. The player string, an array of two team arrays, becomes two CoursePlayerInfo lists.
 * refreshViews shows an empty state when both lists are empty and hands the item, both lists and
 * the tab number to the adapter.
 */
package com.tencent.gamehelper.ui.information.schedule.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.res.common.AppResource;
import com.tencent.gamehelper.ui.information.schedule.data.CoursePlayerInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDetailPlayerFragment extends BaseContentFragment {

    View rootView;
    RecyclerView playerListView;
    CoursePlayerAdapter adapter;

    //数据
    ChartItem chartItem;

    /**
     * Players at index 0 and index 1 of the player array. Both stay null when the player string is
     * missing, malformed or an empty array.
     */
    ArrayList<CoursePlayerInfo> firstTeamPlayers;
    ArrayList<CoursePlayerInfo> secondTeamPlayers;

    private View emptyLayout;

    /**
     * Read from "detal_tab_num" with a default of 0, and passed to the adapter's setHeaderMode.
     */
    private int tabNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResource.Layout2.fragment_schedule_detal_player_list, null);

        playerListView = (RecyclerView) rootView.findViewById(AppResource.ViewIds.play_refreshListView);
        adapter = new CoursePlayerAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        playerListView.setLayoutManager(manager);
        playerListView.setAdapter(adapter);

        emptyLayout = rootView.findViewById(AppResource.ViewIds.empty_view);
        // Arguments are read only after the adapter and emptyLayout exist, because refreshViews
        // uses both.
        loadArguments();

        return rootView;
    }

    /**
     * Left empty: the data comes only from the arguments, so nothing is reloaded here.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing without arguments, which leaves the list and the empty view untouched.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String detal_team_str = arguments.getString("detal_team_str");
            String detal_player_str = arguments.getString("detal_player_str");
            tabNum = arguments.getInt("detal_tab_num", 0);

            // Order matters. parsePlayerLists reads chartItem.mId, so the team JSON must be parsed
            // first; otherwise every player gets match id 0.
            parseChartItem(detal_team_str);
            parsePlayerLists(detal_player_str);

            // refreshViews touches views, so it runs through ThreadPool.runOnUiThread.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshViews();
                }
            });
        }
    }

    /**
     * Pushes the current data to the adapter even in the empty state, so the adapter may receive
     * null lists and a null chartItem.
     */
    public void refreshViews() {
        boolean isEmpty = true;
        if ((firstTeamPlayers != null && !firstTeamPlayers.isEmpty())
                || (secondTeamPlayers != null && !secondTeamPlayers.isEmpty())) {
            isEmpty = false;
        }

        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            // In the empty state only the "nothing" child shows; the loading and back_index
            // children are hidden.
            emptyLayout.findViewById(AppResource.ViewIds.loading).setVisibility(View.GONE);
            emptyLayout.findViewById(AppResource.ViewIds.nothing).setVisibility(View.VISIBLE);
            emptyLayout.findViewById(AppResource.ViewIds.back_index).setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.setData(chartItem, firstTeamPlayers, secondTeamPlayers);
            adapter.setHeaderMode(tabNum);
        }
    }

    /**
     * A null string, or one whose parse throws, leaves chartItem unchanged, which is null on first
     * load, because the exception is caught and ignored.
     */
    private void parseChartItem(String detailTeamStr) {
        if (detailTeamStr != null) {
            try {
                JSONObject detailTeamJson = new JSONObject(detailTeamStr);
                if (detailTeamJson != null) {
                    chartItem = new ChartItem(detailTeamJson);
                }
            } catch (Exception e) {

            }
        }
    }

    private void parsePlayerLists(String detailPlayerStr) {
        if (detailPlayerStr != null) {
            // gameid stays 0 when chartItem could not be built.
            long gameid = 0;
            if (chartItem != null) gameid = chartItem.mId;

            try {
                JSONArray detailPlayerArray = new JSONArray(detailPlayerStr);
                // The lists are created only for a non-empty array. "[]" leaves both null, which
                // refreshViews treats like empty lists.
                if (detailPlayerArray != null && detailPlayerArray.length() > 0) {
                    firstTeamPlayers = new ArrayList<>(0);
                    secondTeamPlayers = new ArrayList<>(0);

                    if (detailPlayerArray.length() > 0) {
                        // optJSONArray returns null when index 0 is not an array, which leaves the
                        // first list empty.
                        JSONArray firstTeamArray = detailPlayerArray.optJSONArray(0);
                        if (firstTeamArray != null && firstTeamArray.length() > 0) {
                            for (int pos = 0; pos < firstTeamArray.length(); pos ++) {
                                JSONObject itemJson = firstTeamArray.optJSONObject(pos);
                                // A non-object entry gives a null itemJson, which parseInfo turns
                                // into null, so the entry is skipped.
                                CoursePlayerInfo playerInfo = CoursePlayerInfo.parseInfo(itemJson, gameid);
                                if (playerInfo != null) firstTeamPlayers.add(playerInfo);
                            }
                        }

                        // A one-element array fills only the first team's list, and elements past
                        // index 1 are ignored.
                        if (detailPlayerArray.length() > 1) {
                            JSONArray secondTeamArray = detailPlayerArray.optJSONArray(1);
                            if (secondTeamArray != null && secondTeamArray.length() > 0) {
                                for (int pos = 0; pos < secondTeamArray.length(); pos ++) {
                                    JSONObject itemJson = secondTeamArray.optJSONObject(pos);
                                    CoursePlayerInfo playerInfo = CoursePlayerInfo.parseInfo(itemJson, gameid);
                                    if (playerInfo != null) secondTeamPlayers.add(playerInfo);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
