/*
 * Pages one league's match results into list rows. createRequest asks for the inherited page
 * counter's page, parseItems turns "data.list" into LeagueItem rows, and isLastPage compares that
 * page with "data.pageCount". saveCache and loadCachedData store and restore the raw response as a
 * League record of type 10 for the current game and league. A row with id 0 acts as the loading
 * footer: appendLoadingFoot adds it, removeLoadingFooter drops it, and getView gives it its own
 * layout. Each match row parses its own video JSON into a horizontal list run by VideoAdapter,
 * which pads that list to at least three cells.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.res.AppResource.Dimen;
import com.tencent.gamehelper.base.res.AppResource.Drawable2;
import com.tencent.gamehelper.base.res.AppResource.Layout2;
import com.tencent.gamehelper.base.res.AppResource.String2;
import com.tencent.gamehelper.base.res.AppResource.ViewIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.CompeteNetScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.router.WebviewRouter;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueVideoItem;
import com.tencent.gamehelper.ui.league.leagueview.CompeteRecyclerView;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueCompeteAdapter extends PagerListAdapter<LeagueItem> {

    private Context context;
    private int leagueId;
    /**
     * Stays null until setViewPagers is called; getView hands it to every row's video list.
     */
    List<ParentViewPager> viewPagers;
    /**
     * One options object shared by every video cell, so each icon load gets the same default
     * image.
     */
    private ImageOptions defaultImageOptions = new ImageOptions().setDefaultImage(Drawable2.information_default_img);

    protected LeagueCompeteAdapter(Context ctx, int leagueId) {
        super(ctx);
        this.context = ctx;
        this.leagueId = leagueId;
    }

    /**
     * The current game id is attached as the scene object because saveCache casts its obj
     * argument to Integer, so that object must stay an Integer.
     */
    @Override public DeprecatedNetScene createRequest() {
        int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // Uses the inherited page counter, so each call asks for whichever page the base class has
        // reached.
        CompeteNetScene scene = new CompeteNetScene(currentGameId, leagueId, page);
        scene.setObject(currentGameId);
        return scene;
    }

    @Override public void appendLoadingFoot() {
        // Adds a footer only when the list is empty or its last row is not already a footer, so
        // repeated calls never stack two footers.
        if (items.size() <= 0 || items.get(items.size() - 1).id != 0L) {
            LeagueItem loadingItem = new LeagueItem(0L);
            items.add(loadingItem);
            notifyDataSetChanged();
        }
    }

    @Override public void removeLoadingFooter() {
        // Guards the last-index read below against an empty list.
        if (items.size() == 0) {
            return;
        }
        LeagueItem loadingItem = items.get(items.size() - 1);
        // Only a footer in the last slot is removed; a row with id 0 anywhere else stays.
        if (loadingItem.id == 0L) {
            items.remove(loadingItem);
            notifyDataSetChanged();
        }
    }

    public void setViewPagers(List<ParentViewPager> viewPagers) {
        this.viewPagers = viewPagers;
    }

    @Override public boolean isLastPage(JSONObject jsonObject) {
        boolean result = false;
        int pageCount = 0;
        try {
            // A missing "data" object is caught and leaves pageCount at 0, so any page of 0 or
            // more counts as last. With pageCount 3, page 2 is not last and page 3 is.
            JSONObject data = jsonObject.getJSONObject("data");
            pageCount = data.optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page >= pageCount) {
            result = true;
        }
        return result;
    }

    @Override public List<LeagueItem> parseItems(JSONObject jsonObject) {
        List<LeagueItem> items = new ArrayList<LeagueItem>();
        try {
            // Any parse error ends the loop and returns the rows built so far. A bad third entry
            // yields the first two, and a missing "data" or "list" yields an empty list.
            JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                LeagueItem item = new LeagueItem(obj);
                items.add(item);
            }
        } catch (Exception ignore) {
        }
        return items;
    }

    /**
     * Reads the entry saved by saveCache. The type 10 here must match f_type there, or the cache
     * is never found. An empty or unparsable entry leaves the list unchanged.
     */
    @Override public void loadCachedData() {
        int currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        League league = LeagueManager.getInstance().getLeagueItem(currentGameId, leagueId, 10);
        if (league != null) {
            String data = league.f_leagueInfo;
            try {
                JSONObject jsonObject = new JSONObject(data);
                List<LeagueItem> items = parseItems(jsonObject);
                // A cached response with no rows leaves the list and any footer untouched and
                // skips the refresh. Found rows are appended to what is already in items.
                if (items.size() > 0) {
                    this.items.addAll(items);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void saveCache(JSONObject jsonObject, Object obj) {
        // The cast runs outside the try, so a null or non-Integer obj throws to the caller instead
        // of being logged.
        int gameId = (Integer) obj;
        try {
            League league = new League();
            league.f_gameId = gameId;
            league.f_leagueId = leagueId;
            league.f_type = 10;
            // The whole response is stored, so loadCachedData can run it back through parseItems
            // unchanged.
            league.f_leagueInfo = jsonObject.toString();
            LeagueStorage.getInstance().addOrUpdate(league);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 for the footer and 1 for a match,
        // which lets the list recycle each layout only into its own type.
        return 2;
    }

    @Override public int getItemViewType(int position) {
        LeagueItem item = items.get(position);
        int itemType;
        if (item.id == 0L) {// loading view
            itemType = 0;
        } else {
            itemType = 1;// item view
        }
        return itemType;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        LeagueItem item = items.get(position);
        int itemType = getItemViewType(position);
        // A recycled view already has the layout for this type, so only a missing view is
        // inflated.
        if (convertView == null) {
            if (itemType == 0) {
                // loading footer view
                convertView = LayoutInflater.from(context).inflate(Layout2.loading_foot, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(Layout2.league_compete_item, parent, false);
            }
        }
        // The footer layout needs no binding, so only match rows are filled.
        if (itemType > 0) {
            View line = ViewUtils.findViewCached(convertView, ViewIds.line);
            // setLayerType exists only from Honeycomb (API 11) on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            TextView process = (TextView) ViewUtils.findViewCached(convertView, ViewIds.process);
            TextView time = (TextView) ViewUtils.findViewCached(convertView, ViewIds.time);
            TextView teamA_Score = (TextView) ViewUtils.findViewCached(convertView, ViewIds.teama_score);
            TextView teamB_Score = (TextView) ViewUtils.findViewCached(convertView, ViewIds.teamb_score);
            ImageView teamA_Promoted = (ImageView) ViewUtils.findViewCached(convertView, ViewIds.teama_promoted);
            ImageView teamA_Icon = (ImageView) ViewUtils.findViewCached(convertView, ViewIds.teama_logo);
            TextView teamA_Name = (TextView) ViewUtils.findViewCached(convertView, ViewIds.teama_name);
            ImageView teamB_Promoted = (ImageView) ViewUtils.findViewCached(convertView, ViewIds.teamb_promoted);
            ImageView teamB_Icon = (ImageView) ViewUtils.findViewCached(convertView, ViewIds.teamb_logo);
            TextView teamB_Name = (TextView) ViewUtils.findViewCached(convertView, ViewIds.teamb_name);
            View videoLayout = ViewUtils.findViewCached(convertView, ViewIds.video_layout);
            CompeteRecyclerView videoList = (CompeteRecyclerView) ViewUtils.findViewCached(convertView, ViewIds.video_list);
            videoList.setParentViewPagers(viewPagers);

            process.setText(item.process);
            time.setText(item.time);
            // Appending "" passes a String; an int given to setText would be read as a string
            // resource id.
            teamA_Score.setText(item.teamAScore + "");
            teamB_Score.setText(item.teamBScore + "");

            ImageRequests.loadImage(item.teamALogo, teamA_Icon);
            ImageRequests.loadImage(item.teamBLogo, teamB_Icon);

            teamA_Name.setText(item.teamAName);
            teamB_Name.setText(item.teamBName);

            // Exactly one badge is shown: team B's whenever teamAPromoted is false.
            if (item.teamAPromoted) {
                teamA_Promoted.setVisibility(View.VISIBLE);
                teamB_Promoted.setVisibility(View.GONE);
            } else {
                teamB_Promoted.setVisibility(View.VISIBLE);
                teamA_Promoted.setVisibility(View.GONE);
            }

            List<LeagueVideoItem> list = new ArrayList<LeagueVideoItem>();
            // Parsed again on every bind. A malformed string is logged and keeps the entries read
            // before the error; "[]" leaves the list empty and hides the section.
            try {
                JSONArray jsonArray = new JSONArray(item.videoInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LeagueVideoItem videoItem = new LeagueVideoItem();
                    videoItem.url = jsonObject.optString("url");
                    videoItem.title = jsonObject.optString("title");
                    videoItem.icon = jsonObject.optString("icon");
                    // Defaults to -1 when absent, so the click handler's infoId > 0 test falls
                    // through to the URL.
                    videoItem.infoId = jsonObject.optInt("iInfoId", -1);
                    list.add(videoItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (list.size() <= 0) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                // A new manager and adapter are set on each bind, so a recycled row never shows
                // the previous match's videos. When the list is empty the old adapter stays, but
                // its layout is hidden.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                videoList.setLayoutManager(manager);
                videoList.setAdapter(new VideoAdapter(list));
            }
        }
        return convertView;
    }

    /**
     * Feeds one match's videos into its horizontal list, one cell per entry, each sized to a third
     * of the usable width.
     */
    private class VideoAdapter extends RecyclerView.Adapter {

        private List<LeagueVideoItem> items = new ArrayList<LeagueVideoItem>();

        /**
         * Pads the caller's list in place with blank items. One video gains two blanks for a total
         * of three; five videos stay five.
         */
        public VideoAdapter(List<LeagueVideoItem> items) {
            this.items = items;
            if (items.size() < 3) {
                int need = 3 - items.size();
                for (int i = 0; i < need; i++) {
                    this.items.add(new LeagueVideoItem());
                }
            }
        }

        public VideoViewHolder createVideoHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(Layout2.league_compete_video_item, parent, false);
            float horizontalPadding = context.getResources().getDimension(Dimen.league_compete_list_padding_left);
            float itemViewHorizontalPadding = context.getResources().getDimension(Dimen.league_compete_video_list_padding_left);
            // The screen width, minus the list padding on both sides and the item padding on both
            // sides, split three ways. A 1080 px screen with paddings of 30 and 15 gives (1080 -
            // 90) / 3 = 330 px.
            int defaultWidth = (context.getResources().getDisplayMetrics().widthPixels - (int) (horizontalPadding + horizontalPadding + itemViewHorizontalPadding + itemViewHorizontalPadding)) / 3;
            // Fixed 72 dp height whatever the width, converted to pixels for this display.
            int defaultHeight = DisplayUtil.dp2px(context, 72.0F);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(defaultWidth, defaultHeight));
            return new VideoViewHolder(itemView);
        }

        public void bindVideoHolder(VideoViewHolder viewHolder, int position) {
            final LeagueVideoItem item = items.get(position);
            if (viewHolder.itemRoot != null) {
                // The last cell drops its padding. Every other cell restores the defaults captured
                // in the holder, which is needed because a holder zeroed as the last cell may be
                // reused at another position.
                if (position == getItemCount() - 1) {
                    viewHolder.itemRoot.setPadding(0, 0, 0, 0);
                } else {
                    viewHolder.itemRoot.setPadding(viewHolder.defaultPaddingLeft, viewHolder.defaultPaddingTop,
                            viewHolder.defaultPaddingRight, viewHolder.defaultPaddingBottom);
                }
                // An infoId above 0 opens the detail screen with {"iInfoId": id} and the current
                // game id, or -1 when there is no current game. Otherwise a non-empty url opens a
                // webview. Blank padding cells match neither branch, so tapping them does nothing.
                viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (item.infoId > 0) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("iInfoId", item.infoId);
                                Intent intent = new Intent(context, InformationDetailActivity.class);
                                intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", jsonObject.toString());
                                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                                intent.putExtra("game_ID", gameItem == null ? -1 : gameItem.f_gameId);
                                intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", context.getString(String2.information_detail_title));
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (!TextUtils.isEmpty(item.url)) {
                            WebviewRouter.openWebview(context, item.url);
                        }
                    }
                });
            }
            // Without an icon the play logo and shadow are hidden, as they are for every blank
            // padding cell.
            if (TextUtils.isEmpty(item.icon)) {
                viewHolder.shadowView.setVisibility(View.GONE);
                viewHolder.playLogo.setVisibility(View.GONE);
            } else {
                viewHolder.playLogo.setVisibility(View.VISIBLE);
                viewHolder.shadowView.setVisibility(View.VISIBLE);
                ImageRequests.loadImageWithOptions(item.icon, viewHolder.videoLogo, defaultImageOptions);
            }
            if (TextUtils.isEmpty(item.title)) {
                viewHolder.titleText.setVisibility(View.GONE);
            } else {
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(item.title);
            }
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent, viewType);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideoHolder((VideoViewHolder) holder, position);
        }

        @Override public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds one video cell's views and the padding its layout was inflated with.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private ImageView videoLogo;
        private TextView titleText;
        private ImageView playLogo;
        private View shadowView;
        private int defaultPaddingLeft;
        private int defaultPaddingTop;
        private int defaultPaddingRight;
        private int defaultPaddingBottom;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            // Read once at inflation, before bindVideoHolder can zero the padding, so later binds
            // can restore the layout's own values.
            defaultPaddingLeft = itemView.getPaddingLeft();
            defaultPaddingTop = itemView.getPaddingTop();
            defaultPaddingRight = itemView.getPaddingRight();
            defaultPaddingBottom = itemView.getPaddingBottom();
            videoLogo = (ImageView) itemView.findViewById(ViewIds.iv_video_logo);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            playLogo = (ImageView) itemView.findViewById(ViewIds.iv_play_logo);
            shadowView = itemView.findViewById(ViewIds.shadow);
        }
    }
}
