/*
 * Pages one league's match rows into a list and draws each row with its date, status, two teams,
 * scores and logos. createRequest builds a LeagueChartScene for the selected game, this league and
 * the current page, and attaches the game id. saveData stores the raw response as a type-6 League
 * record, and loadCachedData reads that record back through parseItems into the list. The
 * date-header state in seenDates is shared across every parse, so a date keeps a single header
 * across pages until the next request for page 0. A ChartItem with mId 0 stands for the loading
 * footer and gets its own view type.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.generated.resource.AppResource;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LeagueChartScene;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class LeagueChartAdapter extends PagerListAdapter<ChartItem> {
    private View.OnClickListener onClickListener;

    /** The host's listener for taps on an item; the item is the tapped view's tag. */
    public void setClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }


    /**
     * Dates that already have a header row, filled by parseItems and kept across pages, so a date
     * that spans a page boundary is not headed twice.
     */
    private Set<String> seenDates = new HashSet<>();
    private  int leagueId;

    /**
     * The league id is fixed for the adapter's lifetime and goes into every request and cache
     * lookup.
     */
    protected LeagueChartAdapter(Context context, int leagueId) {
        super(context);
        this.leagueId = leagueId;
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // A request for page 0 starts the list over, so the headers must start over too; otherwise
        // the first rows of a reload would lose their dates.
        if (currentPage == 0) {
            seenDates.clear();
        }

        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene netScene = new LeagueChartScene(gameId, leagueId, currentPage);
        // The game id travels with the scene and comes back to saveData as extraData, so the
        // record is filed under the game that was selected when the request was made.
        netScene.setObject(Integer.valueOf(gameId));
        return netScene;
    }

    @Override
    public void loadCachedData() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // Type 6 is the same type saveData writes, so this reads the last stored response for this
        // game and league; with no record the list stays as it was.
        League record = LeagueManager.getInstance().getLeagueItem(gameId, leagueId, 6);
        if (record != null) {
            String leagueInfo = record.f_leagueInfo;
            try {
                JSONObject resp = new JSONObject(leagueInfo);
                List<ChartItem> result = parseItems(resp);
                // Rows are appended to what is already listed, and an empty or unparsable cache
                // leaves the list and its views unchanged.
                if (result.size() > 0) {
                    dataList.addAll(result);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void appendLoadingFoot() {
        // Adds the footer only when the list is empty or its last row is a real item, so repeated
        // calls never stack two footers.
        if (dataList.size() <= 0 || dataList.get(dataList.size() - 1).mId != 0) {
            ChartItem item = new ChartItem(0, "");
            dataList.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeLoadingFoot() {
        if (dataList.size() == 0) {
            return;
        }
        ChartItem item = dataList.get(dataList.size() - 1);
        // Only a trailing footer is removed; a real last row, or an empty list, is left untouched.
        if (item.mId == 0) {
            dataList.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void saveData(JSONObject response, Object extraData) {
        // extraData must be an Integer, as createRequest attaches; anything else throws
        // ClassCastException here, outside the try below.
        int gameId = (Integer) extraData;

        try {
            League record = new League();
            record.f_gameId = gameId;
            record.f_leagueId = leagueId;
            // The fixed type 6 is the key loadCachedData uses to find this record again.
            record.f_type = 6;

            record.f_leagueInfo = response.toString();
            LeagueStorage.getInstance().addOrUpdate(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLastPage(JSONObject resp) {
        int pageCount = 0;

        try {
            JSONObject data = resp.getJSONObject("data");
            // A missing pageCount reads as 0, and so does a missing data object, which leaves the
            // initial 0; either way any non-negative currentPage counts as the last page.
            pageCount = data.optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With pageCount 3, currentPage 2 asks for more and currentPage 3 stops.
        return currentPage >= pageCount;
    }

    @Override
    public List<ChartItem> parseItems(JSONObject resp) {
        List<ChartItem> result = new ArrayList<>();

        try {
            JSONObject data = resp.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); ++i) {
                JSONObject content = list.getJSONObject(i);
                String date = content.optString("date");

                // only the first item of each date shows the date header
                if (seenDates.contains(date)) {
                    ChartItem item = new ChartItem(content, "");
                    result.add(item);
                } else {
                    // For dates A, A, B on this page, the rows carry headers "A", "" and "B"; if
                    // the next page starts with A again, that row gets "".
                    seenDates.add(date);
                    ChartItem item = new ChartItem(content, date);
                    result.add(item);
                }
            }
        } catch (Exception e) {
            // a malformed response keeps the items parsed so far
        }

        return result;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position stands in for one.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChartItem item = dataList.get(position);
        // Type 0 is the loading footer and type 1 a match row, which keeps the two kinds of
        // recycled views apart.
        return item.mId == 0 ? 0 : 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        ChartItem item = dataList.get(position);

        int viewType = getItemViewType(position);

        // A new view is inflated only when none is recycled; the recycled one already matches this
        // row's type, so only match rows need rebinding below.
        if (view == null) {
            if (item.mId == 0) {
                view = LayoutInflater.from(context).inflate(
                        AppResource.Layout2.loading_foot, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        AppResource.Layout2.league_chart_item, null);
            }
        }

        if (viewType > 0) {
            View mainContent = ViewUtils.findViewCached(view, AppResource.ViewIds.league_chart_main_content);

            TextView dateView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.league_date);

            View topGap = ViewUtils.findViewCached(view, AppResource.ViewIds.top_gap);

            TextView tagView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_tag);
            TextView nameView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_name);

            TextView timeView = (TextView)ViewUtils.findViewCached(view, AppResource.ViewIds.league_time);
            TextView teamaScoreView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.left_team_score);
            TextView teambScoreView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.right_team_score);
            TextView teamaNameView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.left_team_name);
            ImageView teamaLogoView = (ImageView) ViewUtils.findViewCached( view,  AppResource.ViewIds.left_team_logo_view);
            ImageView teambLogoView = (ImageView) ViewUtils.findViewCached( view,  AppResource.ViewIds.right_team_logo_view);
            TextView teambNameView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.right_team_name);

            TextView videoTextView = (TextView) ViewUtils.findViewCached(view, AppResource.ViewIds.league_video_text);

            // Both branches set both visibilities because a recycled view may still show another
            // row's header or gap.
            if (TextUtils.isEmpty(item.leagueDate)) {
                dateView.setVisibility(View.GONE);
                topGap.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.VISIBLE);
                topGap.setVisibility(View.GONE);

                dateView.setText(item.leagueDate);
            }

            nameView.setText(item.leagueName);

            mainContent.setOnClickListener(onClickListener);
            mainContent.setTag(item);

            // Status 0 and 1 show the live-video label and 2 the replay label; any other value
            // leaves the texts a recycled view last had.
            if (item.leagueStatus == 0) {
                tagView.setText("未开始");
                videoTextView.setText("观看直播");
            } else if(item.leagueStatus == 1) {
                tagView.setText("进行中");
                videoTextView.setText("观看直播");
            } else if (item.leagueStatus == 2) {
                tagView.setText("已结束");
                videoTextView.setText("观看回顾");
            }

            nameView.setText(item.leagueName);
            timeView.setText(item.leagueTime);

            if (TextUtils.isEmpty(item.teamaScore + "") == false) {
                teamaScoreView.setText(item.teamaScore + "");
            }

            teamaNameView.setText(item.teamaName);
            ImageRequests.loadImage(item.teamaLogo, teamaLogoView);

            if (TextUtils.isEmpty(item.teambScore + "") == false) {
                teambScoreView.setText(item.teambScore + "");
            }

            teambNameView.setText(item.teambName);
            ImageRequests.loadImage(item.teambLogo, teambLogoView);

        }
        return view;
    }


}
