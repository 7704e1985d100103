/*
 * Shows a league's match schedule as a paged list in which each match row carries a stage header,
 * two teams with logos and scores, a status button and, for some finished matches, a sideways
 * strip of videos. Pages come from LeagueChartScene requests for the selected game and this
 * league; load-more pages are appended and refresh pages are put in front. The stageNames list is
 * shared between the two parsers so that a stage header shows only on the first row of each run of
 * matches in the same stage. A row whose mId is 0 is a loading footer, not a match. Tapping the
 * status button adds or removes a calendar event and its AlarmItem record, or opens the match
 * through ChatItemOpener, and the status change is written back into the ChartItem so the list
 * redraws.
 */
package com.tencent.gamehelper.ui.league;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.DisplayOptions;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.base.res.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.AlarmItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.LeagueChartScene;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.router.UiRouteMethods;
import com.tencent.gamehelper.storage.AlarmStorage;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.chat.ChatItemOpener;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.ui.league.leaguemodel.CompeteVideoItem;
import com.tencent.gamehelper.ui.league.leagueview.CompeteRecyclerView;
import com.tencent.gamehelper.utils.AlarmClockUtils;
import com.tencent.gamehelper.utils.CalendarUtils;
import com.tencent.gamehelper.utils.ViewHolderUtils;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinSupportType;
import com.tencent.wegame.common.imageloader.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * Acts as the list adapter for the match rows and as the click listener for both the status
 * buttons and the video tiles, which onClick tells apart by view id.
 */
public class LeagueChartListAdapter extends PagerListAdapter<ChartItem> implements View.OnClickListener {
    private Activity activity;
    /**
     * Stage names in the order they have been seen across loaded pages; the last entry decides
     * whether the next load-more item starts a new stage header.
     */
    private List<String> stageNames = new ArrayList();
    /**
     * Asked for calendar permission when a reserve or cancel tap happens without it; if it is
     * null, such taps do nothing.
     */
    private CalendarUtils.PermissionRequester permissionRequester;
    private DisplayOptions videoImageOptions = new DisplayOptions().setDefaultImage(R.drawable.default_video_img);

    private DisplayOptions teamImageOptions = new DisplayOptions().setDefaultImage(R.drawable.default_team_img);

    /**
     * Sent with every request and used with the game id and type 6 as the cache key, so the cache
     * holds one entry for each game and league pair.
     */
    private int leagueId;

    /**
     * Handed to each row's video RecyclerView in getView; it is null until setParentViewPagers is
     * called.
     */
    List<ParentViewPager> parentViewPagers;

    private View.OnClickListener clickListener;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private View root;

        private ImageView videoLogo;

        private ImageView playLogo;

        private TextView videoName;

        private View shadow;

        /**
         * Captured once from the inflated layout so that bindHolder can put the padding back on a
         * recycled holder that was last bound at the final position, where the padding is zeroed.
         */
        private final int paddingLeft, paddingTop, paddingRight, paddingBottom;

        public VideoViewHolder(View view) {
            super(view);
            this.root = view;
            this.paddingLeft = view.getPaddingLeft();
            this.paddingTop = view.getPaddingTop();
            this.paddingRight = view.getPaddingRight();
            this.paddingBottom = view.getPaddingBottom();
            this.videoLogo = (ImageView) view.findViewById(R.id.iv_video_logo);
            this.playLogo = (ImageView) view.findViewById(R.id.iv_play_logo);
            this.videoName = (TextView) view.findViewById(R.id.iv_video_name);
            this.shadow = view.findViewById(R.id.shadow);
        }
    }

    /**
     * Feeds the horizontal video strip inside one match row, and a new instance is created each
     * time getView binds a row that has videos.
     */
    private class VideoAdapter extends RecyclerView.Adapter {
        /**
         * Holds the very list passed to the constructor, so the blank padding items are added to
         * the caller's list as well.
         */
        private List<CompeteVideoItem> videos = new ArrayList();

        /**
         * With one real video the constructor adds 3 blank items, giving 4 tiles; with 4 or more
         * nothing is added.
         */
        private final int minCount = 4;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((VideoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateHolder(viewGroup, viewType);
        }

        // Pads the given list with empty entries so that at least minCount items are shown.
        public VideoAdapter(List<CompeteVideoItem> list) {
            this.videos = list;
            int size = list.size();
            if (size < minCount) {
                int missing = minCount - size;
                for (int i = 0; i < missing; i++) {
                    this.videos.add(new CompeteVideoItem());
                }
            }
        }

        /**
         * Each tile uses the same layout, and viewType is ignored.
         */
        public VideoViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.league_compete_video_item_v2, viewGroup, false);
            return new VideoViewHolder(view);
        }

        /**
         * Binds one tile and tags its root with the CompeteVideoItem so that the adapter's onClick
         * can read the video back from the tapped view.
         */
        public void bindHolder(VideoViewHolder holder, int position) {
            CompeteVideoItem video = videos.get(position);
            View view = holder.root;
            if (view != null) {
                // The last position has its padding cleared; other positions get their original padding.
                if (position == getItemCount() - 1) {
                    view.setPadding(0, 0, 0, 0);
                } else {
                    view.setPadding(holder.paddingLeft, holder.paddingTop, holder.paddingRight, holder.paddingBottom);
                }
                view.setTag(video);
                view.setOnClickListener(LeagueChartListAdapter.this);
            }

            // The blank items made by the constructor have no icon or title, so they show as tiles
            // with no shadow, play mark or name.
            if (TextUtils.isEmpty(video.iconUrl)) {
                holder.shadow.setVisibility(View.GONE);
                holder.playLogo.setVisibility(View.GONE);
            } else {
                holder.shadow.setVisibility(View.VISIBLE);
                holder.playLogo.setVisibility(View.VISIBLE);
                ImageLoadUtils.display(video.iconUrl, holder.videoLogo, videoImageOptions);
            }

            if (TextUtils.isEmpty(video.title)) {
                holder.videoName.setVisibility(View.GONE);
            } else {
                holder.videoName.setVisibility(View.VISIBLE);
                holder.videoName.setText(video.title);
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    public void setParentViewPagers(List<ParentViewPager> viewPagers) {
        this.parentViewPagers = viewPagers;
    }

    /** The host's listener for taps on a match row. */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setPermissionRequester(CalendarUtils.PermissionRequester requester) {
        this.permissionRequester = requester;
    }

    @Override
    public NetScene createLoadMoreScene() {
        // Page 0 is a fresh load, so the stage history is cleared; otherwise a page-0 item in the
        // same stage as the old last item would lose its header.
        if (currentPage == 0) {
            stageNames.clear();
        }
        // The game id is read at request time and attached to the scene, and saveCache later
        // receives it back as its obj argument.
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene scene = new LeagueChartScene(gameId, leagueId, currentPage);
        // saveCache casts this object back to Integer, so each scene this adapter builds must
        // carry it.
        scene.setObject(Integer.valueOf(gameId));
        return scene;
    }

    @Override
    public NetScene createRefreshScene() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene scene = new LeagueChartScene(gameId, leagueId, refreshPage);
        scene.setObject(Integer.valueOf(gameId));
        return scene;
    }

    // New items go in front; the old first item loses its stage header if the new items already show it.
    @Override
    public void prependItems(List<ChartItem> list) {
        // With an empty list there is no old first row whose header could repeat, so the new items
        // are simply prepended.
        if (dataList.size() > 0) {
            Set seenStages = new HashSet();
            for (ChartItem chartItem : list) {
                if (!TextUtils.isEmpty(chartItem.sName)) {
                    seenStages.add(chartItem.sName);
                }
            }

            ChartItem firstItem = dataList.get(0);
            // Example: the list starts with a stage B row and the refresh brings rows in stages A
            // and B, so the old row's header is cleared because B now shows earlier.
            if (!TextUtils.isEmpty(firstItem.sName) && seenStages.contains(firstItem.sName)) {
                firstItem.sName = "";
            }
        }
        super.prependItems(list);
    }

    @Override
    public void loadCache() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // Reads the record written by saveCache under the same game id, league id and type 6, and
        // parses it as a load-more page, which also adds to stageNames.
        League leagueItem = LeagueManager.getInstance().getLeagueItem(gameId, leagueId, 6);
        if (leagueItem != null) {
            String str = leagueItem.f_leagueInfo;
            try {
                JSONObject cachedJson = new JSONObject(str);
                List<ChartItem> items = parseLoadMoreItems(cachedJson);
                // An empty or unparsable cached reply leaves the list as it is, and any exception,
                // including bad JSON, is only printed.
                if (items.size() > 0) {
                    dataList.addAll(items);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLoadingFooter() {
        // The placeholder has mId 0; adding it only when the list is empty or the last row is not
        // one already keeps repeated calls from stacking footers.
        if (dataList.size() <= 0 || dataList.get(dataList.size() - 1).mId != 0) {
            ChartItem chartItem = new ChartItem(0L, "");
            dataList.add(chartItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoadingFooter() {
        // Removes the last row only when it is the mId 0 placeholder, so a list that ends with a
        // real match is left alone.
        if (dataList.size() != 0) {
            ChartItem chartItem = dataList.get(dataList.size() - 1);
            if (chartItem.mId == 0) {
                dataList.remove(chartItem);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void saveCache(JSONObject resp, Object obj) {
        // obj is the Integer set by the create scene methods; any other type would throw here,
        // outside the try block.
        int gameId = ((Integer) obj).intValue();
        try {
            League league = new League();
            league.f_gameId = gameId;
            league.f_leagueId = leagueId;
            // Each save replaces the stored reply for this game and league with the whole raw
            // response, which loadCache parses again later.
            league.f_type = 6;
            league.f_leagueInfo = resp.toString();
            LeagueStorage.getInstance().addOrUpdate(league);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLastPage(JSONObject resp) {
        boolean hasMore;
        try {
            // optBoolean gives false when hasMore is missing, which counts as the last page, while
            // a missing data object throws and counts as not the last page.
            hasMore = resp.getJSONObject("data").optBoolean("hasMore");
        } catch (Exception e) {
            e.printStackTrace();
            hasMore = true;
        }
        return !hasMore;
    }

    @Override
    public List<ChartItem> parseLoadMoreItems(JSONObject resp) {
        List<ChartItem> arrayList = new ArrayList<>();
        try {
            // Any parse error stops the loop and returns the items parsed before it, so a bad
            // element drops only itself and the rest of the page.
            JSONArray listArray = resp.getJSONObject("data").getJSONArray("list");
            int length = listArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemJson = listArray.getJSONObject(i);
                String stageName = itemJson.optString("sName");
                int size = stageNames.size();
                // Example: the previous page ended in stage B and this page holds B, B, C, so both
                // B rows get an empty header and C gets one and is appended to stageNames.
                boolean sameStage = size > 0 && TextUtils.equals(stageNames.get(size - 1), stageName);
                ChartItem chartItem = sameStage ? new ChartItem(itemJson, "") : new ChartItem(itemJson, stageName);
                if (!sameStage) {
                    stageNames.add(stageName);
                }

                // Status 0 is turned into 3 when an alarm of type 1 is already stored for this
                // match, so a reservation made earlier survives reloads.
                if (chartItem.leagueStatus == 0 && AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId) != null) {
                    chartItem.leagueStatus = 3;
                }
                arrayList.add(chartItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public List<ChartItem> parseRefreshItems(JSONObject resp) {
        List<ChartItem> arrayList = new ArrayList<>();
        try {
            Set seenStages = new HashSet();
            JSONArray listArray = resp.getJSONObject("data").getJSONArray("list");
            int length = listArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemJson = listArray.getJSONObject(i);
                String stageName = itemJson.optString("sName");
                // Unlike load-more, a refresh page marks a repeated stage anywhere within the
                // page, not only a run of the same stage next to each other; the first row in each
                // stage keeps its header.
                ChartItem chartItem = seenStages.contains(stageName) ? new ChartItem(itemJson, "") : new ChartItem(itemJson, stageName);
                if (!seenStages.contains(stageName)) {
                    seenStages.add(stageName);
                }

                if (chartItem.leagueStatus == 0 && AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId) != null) {
                    chartItem.leagueStatus = 3;
                }
                arrayList.add(chartItem);
            }
            // On a first refresh with no load-more history, the last item's stage is recorded so
            // that the next load-more page can compare against it.
            if (stageNames.isEmpty() && length > 0) {
                stageNames.add(listArray.getJSONObject(length - 1).optString("sName"));
            }
            // The stages of this page are put in front of the history in the HashSet's iteration
            // order.
            stageNames.addAll(0, seenStages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override
    public boolean isRefreshFinished(JSONObject resp) {
        boolean hasMore;
        try {
            // Uses the same hasMore rule as isLastPage: a missing flag ends refreshing and a
            // missing data object keeps it going.
            hasMore = resp.getJSONObject("data").optBoolean("hasMore");
        } catch (Exception e) {
            e.printStackTrace();
            hasMore = true;
        }
        return !hasMore;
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
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the loading footer and type 1 a match row, which keeps recycled views matched
        // to the layout they were inflated from.
        return dataList.get(position).mId == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChartItem chartItem = dataList.get(position);
        int itemViewType = getItemViewType(position);
        View rowView = view;
        // A recycled view always has the same type as this row, so it is only bound and never
        // inflated again.
        if (rowView == null) {
            if (chartItem.mId == 0) {
                rowView = LayoutInflater.from(context).inflate(R.layout.loading_foot, null);
            } else {
                rowView = LayoutInflater.from(context).inflate(R.layout.league_chart_item_v2, null);
            }
        }

        // The footer row needs no binding and is returned as inflated.
        if (itemViewType > 0) {
            View header = ViewHolderUtils.get(rowView, R.id.header);
            TextView stepText = (TextView) ViewHolderUtils.get(rowView, R.id.step);
            TextView dateText = (TextView) ViewHolderUtils.get(rowView, R.id.date);
            TextView timeText = (TextView) ViewHolderUtils.get(rowView, R.id.time);
            ImageView teamALogo = (ImageView) ViewHolderUtils.get(rowView, R.id.teama_logo);
            TextView teamANameText = (TextView) ViewHolderUtils.get(rowView, R.id.teama_name);
            ImageView teamBLogo = (ImageView) ViewHolderUtils.get(rowView, R.id.teamb_logo);
            TextView teamBNameText = (TextView) ViewHolderUtils.get(rowView, R.id.teamb_name);
            TextView teamAScoreText = (TextView) ViewHolderUtils.get(rowView, R.id.teama_score);
            TextView teamBScoreText = (TextView) ViewHolderUtils.get(rowView, R.id.teamb_score);
            TextView teamButton = (TextView) ViewHolderUtils.get(rowView, R.id.team_button);
            View footer = ViewHolderUtils.get(rowView, R.id.footer);
            CompeteRecyclerView recyclerView = (CompeteRecyclerView) ViewHolderUtils.get(rowView, R.id.video_list);
            // Set on every bind, since a recycled row may hold its RecyclerView from an earlier
            // bind.
            recyclerView.setParentViewPagers(parentViewPagers);

            // An empty sName, as set by the parsers or by prependItems for a repeated stage, hides
            // the whole stage header.
            if (TextUtils.isEmpty(chartItem.sName)) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
                stepText.setText(chartItem.sName);
            }

            dateText.setText(chartItem.leagueDate);
            timeText.setText(chartItem.leagueTime);
            ImageLoadUtils.display(chartItem.teamaLogo, teamALogo, teamImageOptions);
            teamANameText.setText(chartItem.teamaName);
            ImageLoadUtils.display(chartItem.teambLogo, teamBLogo, teamImageOptions);
            teamBNameText.setText(chartItem.teambName);
            // Scores are turned into strings this way because setText with a bare int would be
            // read as a resource id.
            teamAScoreText.setText("" + chartItem.teamaScore);
            teamBScoreText.setText("" + chartItem.teambScore);
            // Each status sets the label, colors, background and listener together; status 2
            // clears the listener so the button cannot be tapped.
            if (chartItem.leagueStatus == 1) {
                teamButton.setText(R.string.league_play);
                teamButton.setTextColor(ContextCompat.getColorStateList(context, R.color.c10_white_text_selector));
                teamButton.setBackgroundResource(R.drawable.league_chart_button_play_selector);
                teamButton.setOnClickListener(this);
            } else if (chartItem.leagueStatus == 2) {
                teamButton.setText(R.string.league_over);
                teamButton.setTextColor(ContextCompat.getColor(context, R.color.c5));
                teamButton.setBackgroundResource(R.drawable.league_chart_button_over_shape);
                teamButton.setOnClickListener(null);
            } else if (chartItem.leagueStatus == 3) {
                teamButton.setText(R.string.league_reserved);
                teamButton.setTextColor(ContextCompat.getColorStateList(context, R.color.c5_white_text_selector));
                teamButton.setBackgroundResource(R.drawable.league_chart_button_over_selector);
                teamButton.setOnClickListener(this);
            } else {
                teamButton.setText(R.string.league_reserve);
                SkinManager.getInstance().applySkin(teamButton, new int[]{R.styleable.SkinTheme_com_text_color}, SkinSupportType.TextColor);
                teamButton.setBackgroundResource(R.drawable.league_chart_button_reserve_selector);
                teamButton.setOnClickListener(this);
            }
            // onClick reads the match back from this tag to decide the action from its current
            // status.
            teamButton.setTag(chartItem);

            List arrayList = new ArrayList<CompeteVideoItem>();
            // Videos are listed only for status 2 rows; for other statuses the list stays empty
            // and the footer is hidden.
            if (chartItem.leagueStatus == 2 && chartItem.videoJson != null && !TextUtils.isEmpty(chartItem.videoJson)) {
                try {
                    JSONArray videoArray = new JSONArray(chartItem.videoJson);
                    int length = videoArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject videoObject = videoArray.getJSONObject(i);
                        CompeteVideoItem video = new CompeteVideoItem();
                        video.url = videoObject.optString("url");
                        video.title = videoObject.optString("title");
                        video.iconUrl = videoObject.optString("icon");
                        // An item without iInfoId gets -1, which onClick handles by falling back
                        // to the url.
                        video.infoId = videoObject.optInt("iInfoId", -1);
                        arrayList.add(video);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty list hides the footer, so a reused row does not keep the strip from its
            // earlier bind.
            if (arrayList.size() <= 0) {
                footer.setVisibility(View.GONE);
            } else {
                footer.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // A fresh VideoAdapter pads the list to 4 tiles, so even a single video fills the
                // strip.
                recyclerView.setAdapter(new VideoAdapter(arrayList));
            }

        }
        return rowView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.team_button) {
            Object tag = view.getTag();
            // Status 2 gets no branch here because its button has no listener.
            if (tag != null && (tag instanceof ChartItem)) {
                ChartItem chartItem = (ChartItem) tag;
                if (chartItem.leagueStatus == 1) {
                    ChatItemOpener.open(context, chartItem);
                } else if (chartItem.leagueStatus == 0) {
                    // Both calendar permissions are needed; without them, the tap only asks for
                    // permission and the user must tap again after it is granted.
                    if (!PermissionUtils.hasSelfPermissions(context, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"})) {
                        if (permissionRequester != null) {
                            permissionRequester.requestPermission();
                        }
                    } else {
                        reserveAlarm(chartItem);
                    }
                } else if (chartItem.leagueStatus == 3) {
                    // Cancelling a reservation uses the same calendar permission check as making
                    // one.
                    if (!PermissionUtils.hasSelfPermissions(context, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"})) {
                        if (permissionRequester != null) {
                            permissionRequester.requestPermission();
                        }
                    } else {
                        cancelAlarm(chartItem);
                    }
                }

            }
        } else if (id == R.id.iv_compete_video) {
            // The tag is set in bindHolder; a tile whose item has neither a positive infoId nor a
            // url does nothing.
            Object tag2 = view.getTag();
            if (tag2 != null && (tag2 instanceof CompeteVideoItem)) {
                CompeteVideoItem video = (CompeteVideoItem) tag2;
                // A positive infoId opens the article detail. Otherwise the url opens in the web view, and an
                // item with neither does nothing.
                if (video.infoId > 0) {
                    try {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("iInfoId", video.infoId);
                        Intent intent = new Intent(context, InformationDetailActivity.class);
                        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", paramJson.toString());
                        // With no current game info, -1 is passed as the game id.
                        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
                        int gameId = -1;
                        if (currentGameInfo != null) {
                            gameId = currentGameInfo.f_gameId;
                        }
                        intent.putExtra("game_ID", gameId);
                        intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", context.getString(R.string.information_detail_title));
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(video.url)) {
                    UiRouteMethods.WebviewRouter.openWebview(context, video.url);
                }
            }
        }
    }

    private void reserveAlarm(ChartItem chartItem) {
        HomePageFunction homePageFunction = new HomePageFunction();
        homePageFunction.type = 10005;
        homePageFunction.uri = "com.tencent.gamehelper.ui.chat.LiveVideoChatFragment";
        homePageFunction.param = new JSONObject();
        try {
            homePageFunction.param.put("groupId", chartItem.videoGroupId);
            homePageFunction.param.put("iGroupId", chartItem.imageGroupId);
            homePageFunction.param.put("isLive", 1);
            homePageFunction.belongGameId = chartItem.subGameId;
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // If an alarm is already stored for this match, no new event is added, but the row is
        // still marked reserved and the success toast is shown.
        if (AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId) != null) {
            TLog.d("LeagueChartListAdapterV2", "Alarm already exist.");
        } else {
            String string = context.getResources().getString(R.string.league_alarm_title);
            String string2 = context.getResources().getString(R.string.league_alarm_content, chartItem.teamaName, chartItem.teambName);
            // When GameManager.isCFIP() is true, the title and body of the event are replaced with
            // text built from the league name and match time.
            if (GameManager.isCFIP()) {
                string = "掌上超越火线" + chartItem.leagueName;
                string2 = "你预定的掌火赛事即将在" + chartItem.leagueTime + "开始";
            }
            // stime is multiplied by 1000 before it is passed as the event start, and eId is
            // passed along, the same id cancelAlarm later uses to delete the event.
            long alarmId = CalendarUtils.addEvent(context, string, string2, chartItem.stime * 1000L, chartItem.eId);
            // Only a positive event id is stored. Without one, the row keeps its status and no
            // toast is shown.
            if (alarmId > 0) {
                AlarmItem alarmItem = new AlarmItem();
                alarmItem.f_alarmId = alarmId;
                alarmItem.f_alarmType = 1;
                alarmItem.f_linkId = chartItem.mId;
                AlarmStorage.getInstance().addOrUpdate(alarmItem);
            } else {
                return;
            }
        }
        // Changing the item in place and notifying is enough, since getView reads leagueStatus on
        // every bind.
        chartItem.leagueStatus = 3;
        notifyDataSetChanged();
        TGTToast.showToast(context.getResources().getString(R.string.league_alarm_success));
    }

    private void cancelAlarm(ChartItem chartItem) {
        AlarmItem alarmItem = AlarmStorage.getInstance().getAlarmItem(1, chartItem.mId);
        if (alarmItem == null) {
            TLog.d("LeagueChartListAdapterV2", "Alarm not exist.");
        } else {
            // Called with zero times and false for the stored alarm id before its record is
            // deleted, so the id is still on hand.
            AlarmClockUtils.setClock(context, alarmItem.f_alarmId, 0L, 0L, 0, false);
            AlarmStorage.getInstance().del(alarmItem);
            TGTToast.showToast(context.getResources().getString(R.string.league_alarm_cancel));
            chartItem.leagueStatus = 0;
            notifyDataSetChanged();
            // Runs after the row is reset to status 0, so the button already shows the reserve
            // state.
            CalendarUtils.deleteEvent(context, chartItem.eId);
        }
    }

    /**
     * Protected, so it is built only from this package or a subclass; leagueId is fixed for the
     * adapter's lifetime.
     */
    protected LeagueChartListAdapter(Activity activity, int leagueId) {
        super(activity);
        this.leagueId = leagueId;
        this.activity = activity;
    }

}
