/*
 * Backs a ListView feed with three row kinds chosen by FeedItem2.type: 0 is a header holding a
 * horizontal RecyclerView of recently viewed games, 1 is a game update row and 2 is an activity
 * row. The caller builds FeedItem2 values with parseHead, parseGame or parseActive, and each of
 * these sets the type. getItemViewType returns that type, and getView inflates or reuses the
 * matching layout, caching a HeadHolder, GameHolder or ActiveHolder in the view tag. Row clicks
 * open the item's jump JSON through UriRouter with a GameItem carrying only the game id, and send
 * a report scene through SceneCenter.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.ActiveClickScene;
import com.tencent.gamehelper.netscene.GameJumpScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.router.PageRouter;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedAdapter extends BaseAdapter
{
    private Context context;


    /**
     * The constructor replaces this with its argument, which may be null; getCount and getItem
     * treat null as empty.
     */
    List<FeedItem2> items = new ArrayList<>();

    public FeedAdapter(Context context, List<FeedItem2> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        HeadHolder headHolder = null;
        GameHolder gameHolder = null;
        ActiveHolder activeHolder = null;

        // The type decides both which layout is inflated and which holder cast is valid. ListView
        // only passes a convertView that was created for the same type.
        int type = getItemViewType(position);

        final FeedItem2 feedItem = items.get(position);
        if (convertView == null) {
            switch (type) {
                case 0: {
                    view = LayoutInflater.from(context).inflate(AppResource.Layout2.fragment_active_head_layout, null);
                    headHolder = new HeadHolder(context, view);
                    view.setTag(headHolder);
                    break;
                }
                case 1: {
                    view = LayoutInflater.from(context).inflate(AppResource.Layout2.subcribe_game_item, null);
                    gameHolder = new GameHolder(context, view);
                    view.setTag(gameHolder);
                    break;
                }
                case 2: {
                    view = LayoutInflater.from(context).inflate(AppResource.Layout2.subcribe_active_info_item, null);
                    activeHolder = new ActiveHolder(context, view);
                    view.setTag(activeHolder);
                    break;
                }
                // Types outside 0 to 2 are inflated as a header, but the binding switch below has
                // no case for them, so such rows receive no data.
                default: {
                    view = LayoutInflater.from(context).inflate(AppResource.Layout2.fragment_active_head_layout, null);
                    headHolder = new HeadHolder(context, view);
                    view.setTag(headHolder);
                    break;
                }
            }

        } else {
            switch (type) {
                case 0: {
                    headHolder = (HeadHolder) convertView.getTag();
                    break;
                }
                case 1: {
                    gameHolder = (GameHolder) convertView.getTag();
                    break;
                }
                case 2: {
                    activeHolder = (ActiveHolder) convertView.getTag();
                    break;
                }
                default: {
                    headHolder = (HeadHolder) convertView.getTag();
                    break;
                }
            }

            // A reused view is returned as it is; only its holder's contents are rebound below.
            view = convertView;
        }

        switch (type) {
            case 0: {
                headHolder.bindData(feedItem);
                break;
            }
            case 1: {
                gameHolder.bindData(feedItem);
                // && binds tighter than ||, so padding is hidden in two cases: a game row in first
                // place with no recent games, or a game row in second place right after a header
                // that has recent games. For example, a header with three recent games at 0 and a
                // game at 1 gives GONE, while a header with none followed by a game at 1 gives
                // VISIBLE. Rows from parseGame always have an empty recentGames list.
                if (position == 0 && feedItem.recentGames.isEmpty()
                        || position == 1 && !items.get(0).recentGames.isEmpty())
                    gameHolder.padding.setVisibility(View.GONE);
                else
                    gameHolder.padding.setVisibility(View.VISIBLE);
                // A new listener is set on every bind so that it captures this row's item; the
                // GameItem passed to the router carries only the game id.
                gameHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameItem item = new GameItem();
                        item.f_gameId = feedItem.gameId;
                        UriRouter.openJsonWithData(context, feedItem.jumpUrl, item);
                        // Reports the jump with the current user id, the fixed value 1002 and the
                        // game id as text.
                        GameJumpScene scene = new GameJumpScene(AccountMgr.getInstance().getMyselfUserId(), 1002, String.valueOf(item.f_gameId));
                        SceneCenter.getInstance().send(scene);
                    }
                });
                break;
            }
            case 2: {
                activeHolder.bindData(feedItem);
                activeHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameItem item = new GameItem();
                        item.f_gameId = feedItem.gameId;
                        UriRouter.openJsonWithData(context, feedItem.activeJumpUrl, item);
                        // The click report's response is ignored, since the callback is empty.
                        ActiveClickScene scene = new ActiveClickScene(feedItem.activeId);
                        scene.setCallback(new NetSceneCallback() {
                            @Override
                            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object rawData) {
                            }
                        });
                        SceneCenter.getInstance().send(scene);
                    }
                });
                break;
            }
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the parsed type, which must stay within 0 to 2 because getViewTypeCount returns
        // 3. The fallback 1 only applies to a null list, where getCount is 0 anyway.
        return items != null ? items.get(position).type : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    //api解析
    public static class FeedItem2
    {
        /**
         * Set only by the parse methods. A null JSON leaves it at the default 0, so that item is
         * treated as a header.
         */
        public int type; //用来区分头部，活动，游戏

        //head
        public List<RecentGame> recentGames = new ArrayList<>();

        /**
         * Jump target for game rows. Activity rows keep theirs in activeJumpUrl, even though both
         * are read from the "jumpUrl" key.
         */
        JSONObject jumpUrl;
        //game event info
        int gameId;
        String gameName;
        String gameIcon;

        String moreNew;

        /**
         * Display text already produced by formatTime, not a raw timestamp.
         */
        String date;

        //active
        String activeIcon;
        String activeName;
        String onceName;
        String newIcon;
        String activeContent;
        int activeId;
        int viewTimes;
        JSONObject activeJumpUrl;
        int activeType;
        long eventTime;


        /**
         * Builds a type-0 item and turns each entry of recentlyView into a RecentGame. A missing
         * or empty array leaves recentGames empty, which hides the strip in HeadHolder.
         */
        public static FeedItem2 parseHead(JSONObject jObject) {
            FeedItem2 item2 = new FeedItem2();
            if(jObject != null) {
                JSONArray jArr = jObject.optJSONArray("recentlyView");
                item2.type = 0;
                int i;
                if(jArr != null && jArr.length() > 0) {
                    for(i = 0; i < jArr.length(); ++i) {
                        RecentGame recentGame = new RecentGame(jArr.optJSONObject(i));
                        item2.recentGames.add(recentGame);
                    }
                }
            }

            return item2;
        }

        /**
         * Formats a millisecond timestamp against a clock made of the device time plus the offset
         * stored under long_time_stamp. A negative timestamp gives an empty string.
         */
        @SuppressLint({"SimpleDateFormat"})
        private static String formatTime(long timeStamp, SimpleDateFormat format) {
            if (timeStamp < 0L) {
                return "";
            }
            long now = System.currentTimeMillis() + PrefsHelper.getDefault().getLong2("long_time_stamp");
            long seconds = (now - timeStamp) / 1000L;
            // Within the last 24 hours only the time of day is shown; a future timestamp gives
            // negative seconds and skips this branch. For example, at 10:00 a post from yesterday
            // at 11:00 is 23 h old and shows 11:00, while one from yesterday at 09:00 is 25 h old
            // and falls through.
            if ((seconds < 86400L) && (seconds >= 0L)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                return sdf.format(new Date(timeStamp));
            }
            Calendar nowTime = Calendar.getInstance();
            nowTime.setTimeInMillis(now);

            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(timeStamp);

            Date date = new Date(timeStamp);

            int yearGap = nowTime.get(Calendar.YEAR) - target.get(Calendar.YEAR);
            int monthGap = nowTime.get(Calendar.MONTH) - target.get(Calendar.MONTH);
            int dayGap = nowTime.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR);
            // Yesterday and the day before are recognised only within the same year and month. On
            // March 1, a timestamp from February 28 has monthGap 1 and gets the full format
            // instead. The yesterday-09:00 case above has dayGap 1 and returns 昨天.
            if ((yearGap == 0) && (monthGap == 0) && (dayGap == 1)) {
                return "昨天";
            }
            if ((yearGap == 0) && (monthGap == 0) && (dayGap == 2)) {
                return "前天";
            }
            // A caller may pass null to get the full date-and-time pattern.
            if (format == null) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            return format.format(date);
        }

        public static FeedItem2 parseGame(JSONObject jObject) {
            FeedItem2 item2 = new FeedItem2();
            if(jObject != null) {
                item2.type = 1;
                item2.gameId = jObject.optInt("gameId");
                item2.gameName = jObject.optString("gameName");
                item2.gameIcon = jObject.optString("gameIcon");
                item2.moreNew = jObject.optString("moreNew");
                try {
                    // The date field holds seconds as a string and is scaled to milliseconds. A
                    // missing or non-numeric value throws NumberFormatException, which is caught
                    // and leaves date null, so GameHolder clears the description.
                    item2.date = formatTime(Long.valueOf(jObject.optString("date")).longValue() * 1000L, new SimpleDateFormat("yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item2.jumpUrl = jObject.optJSONObject("jumpUrl");
            }
            return item2;
        }

        /**
         * Builds a type-2 item. The game id comes from the caller, not from the activity JSON, and
         * the activity's jumpUrl is stored in activeJumpUrl.
         */
        public static FeedItem2 parseActive(int gameId, JSONObject jObject) {
            FeedItem2 item2 = new FeedItem2();
            if(jObject != null) {
                item2.type = 2;
                item2.activeType = jObject.optInt("activeType");
                item2.viewTimes = jObject.optInt("viewTimes");
                item2.activeName = jObject.optString("activeName");
                item2.activeId = jObject.optInt("activeId");
                item2.gameId = gameId;
                item2.onceName = jObject.optString("onceName");
                item2.eventTime = jObject.optLong("eventTime");
                item2.activeIcon = jObject.optString("activeIcon");
                item2.activeContent = jObject.optString("activeContent");
                item2.newIcon = jObject.optString("newIcon");
                item2.activeJumpUrl = jObject.optJSONObject("jumpUrl");
            }
            return item2;

        }
    }

    public static class RecentGame
    {
        String gameIcon;
        int gameId;
        JSONObject jumpUrl;

        /**
         * Reads the icon, id and jump JSON with opt methods, so absent keys give an empty string,
         * 0 or null.
         */
        public RecentGame(JSONObject jObject) {
            gameIcon = jObject.optString("gameIcon");
            gameId = jObject.optInt("gameId");
            jumpUrl = jObject.optJSONObject("jumpUrl");
        }
    }


    public static class RecentGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        List<RecentGame> items = new ArrayList<>();

        Context context;

        /**
         * Copies the given entries into its own list, so later changes to the caller's list are
         * not shown.
         */
        RecentGameAdapter(Context context, List<RecentGame> items) {
            this.context = context;
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is a single view type: every row is a recent_game_item wrapped in a
            // RecentGameHolder.
            View view = LayoutInflater.from(context).inflate(AppResource.Layout2.recent_game_item, null);
            return new RecentGameHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RecentGame item = items.get(position);
            if (holder instanceof RecentGameHolder) {
                // Shows the skin list default image until the icon loads. Clicking opens the
                // game's jump JSON with a GameItem that holds only its id.
                WGImageLoader.displayImage(item.gameIcon, ((RecentGameHolder) holder).icon, AppResource.Drawable2.skin_info_list_def_img);
                ((RecentGameHolder)holder).icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameItem item1 = new GameItem();
                        item1.f_gameId = item.gameId;
                        UriRouter.openJsonWithData(context, item.jumpUrl, item1);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class RecentGameHolder extends RecyclerView.ViewHolder
    {

        ImageView icon;
        public RecentGameHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(AppResource.ViewIds.game_icon);
        }
    }

    static class HeadHolder
    {
        RecyclerView recyclerView;
        Context context;

        TextView manageButton;
        LinearLayout recentLayout;

        /**
         * The layout manager and spacing decoration are set once per header view here rather than
         * in bindData, so rebinding a reused header does not stack another decoration.
         */
        public HeadHolder(final Context context, View view) {
            this.context = context;
            this.recyclerView = (RecyclerView) view.findViewById(AppResource.ViewIds.recyclerView);
            recentLayout = (LinearLayout) view.findViewById(AppResource.ViewIds.recent_game_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            this.recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new SpacingDecoration(context));

            manageButton = (TextView) view.findViewById(AppResource.ViewIds.manage_subscribe);
            manageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the page registered under the name active_subscribe.
                    PageRouter.openPageByName(context, "active_subscribe");
                }
            });

        }

        public void bindData(FeedItem2 item2) {
            // Each bind builds a fresh RecentGameAdapter from the item's list instead of updating
            // the previous one.
            recyclerView.setAdapter(new RecentGameAdapter(context, item2.recentGames));
            if(item2.recentGames != null && item2.recentGames.isEmpty()) {
                recentLayout.setVisibility(View.GONE);
            }else {
                recentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    static class GameHolder {
        TextView nameText;
        ImageView iconView;
        TextView descText;

        View root;

        View padding;
        /**
         * root is the whole row, so the click listener that getView sets covers the entire item;
         * padding is the spacer whose visibility getView toggles.
         */
        GameHolder(Context context, View view) {
            if(view != null) {
                this.nameText = (TextView) view.findViewById(AppResource.ViewIds.game_name);
                this.iconView = (ImageView) view.findViewById(AppResource.ViewIds.game_icon);
                descText = (TextView) view.findViewById(AppResource.ViewIds.game_desc);

                padding = view.findViewById(AppResource.ViewIds.game_item_padding);
                this.root = view;
            }

        }

        public void bindData(FeedItem2 item2) {
            if(item2 != null) {
                this.nameText.setText(item2.gameName);
                // When date is empty the description text is cleared.
                if(!TextUtils.isEmpty(item2.date)) {
                    StringBuilder builder = new StringBuilder(item2.date);
                    // For example, date 昨天 and moreNew 3 give 昨天更新  3, with two spaces before
                    // moreNew.
                    builder.append("更新  ").append(item2.moreNew);
                    this.descText.setText(builder.toString());
                } else {
                    this.descText.setText("");
                }
                ImageRequests.loadImage(item2.gameIcon, iconView);
            }
        }
    }

    static class ActiveHolder {

        TextView nameText;
        ImageView iconView;
        TextView typeText;
        ImageView typeIcon;
        TextView contentText;
        TextView viewNumText;

        View root;

        /**
         * Each child is looked up once per inflated row. root is the whole row, so the click
         * listener set in getView covers all of it.
         */
        ActiveHolder(Context context, View view) {
            if(view != null) {
                this.nameText = (TextView) view.findViewById(AppResource.ViewIds.active_name);
                this.iconView = (ImageView) view.findViewById(AppResource.ViewIds.active_icon);
                typeText = (TextView) view.findViewById(AppResource.ViewIds.active_type);
                typeIcon = (ImageView) view.findViewById(AppResource.ViewIds.active_type_icon);
                contentText = (TextView) view.findViewById(AppResource.ViewIds.active_content);

                viewNumText = (TextView) view.findViewById(AppResource.ViewIds.view_num);

                this.root = view;
            }
        }

        public void bindData(FeedItem2 item2) {
            if(item2 != null) {
                this.nameText.setText(item2.activeName);
                // The prize label is prefixed to activeContent, and an empty content still shows
                // the label.
                this.contentText.setText(String.format("奖品：%s", item2.activeContent));
                ImageLoadHelper.displayWithSize(item2.activeIcon, this.iconView, AppResource.Drawable2.default_game_item_bg, 9, 10);
                if(!TextUtils.isEmpty(item2.newIcon)) {
                    // Both branches set the visibility, so a recycled row does not keep the
                    // previous item's type icon on screen when newIcon is empty.
                    ImageRequests.loadImage(item2.newIcon, typeIcon);
                    this.typeIcon.setVisibility(View.VISIBLE);
                }else {
                    this.typeIcon.setVisibility(View.GONE);
                }
                // A viewTimes of 120 shows as 120浏览; a missing value is parsed as 0 and shows 0浏览.
                viewNumText.setText(String.format("%d浏览", item2.viewTimes));
                // When onceName is empty the type text is cleared.
                if(!TextUtils.isEmpty(item2.onceName)) {
                    typeText.setText(item2.onceName);
                } else {
                    typeText.setText("");
                }
            }
        }
    }

    /**
     * Spaces the recent-game icons horizontally. The first item gets a wider left edge and every
     * item gets 12dp on its right, so neighbours end up 24dp apart.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration
    {
        private int gapPadding;
        private int startPadding;

        public SpacingDecoration(Context context) {
            // Sizes are converted from dp once, at construction; at density 2 they are 32px and
            // 24px.
            startPadding = DensityUtils.dp2px(context, 16.0F);
            gapPadding = DensityUtils.dp2px(context, 12.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions below 1 include the first item and RecyclerView.NO_POSITION (-1), which is
            // returned when the adapter position is unknown; both get the 16dp start padding.
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < 1) {
                outRect.left = startPadding;
                outRect.right = gapPadding;
            } else {
                outRect.left = gapPadding;
                outRect.right = gapPadding;
            }
        }
    }
}
