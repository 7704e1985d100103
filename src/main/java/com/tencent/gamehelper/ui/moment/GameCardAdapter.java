/*
 * Shows a user's game cards in a ListView and keeps the last server answer in a file cache so the
 * list can be redrawn before the network replies. buildRequest supplies the request, and
 * parseItems turns a response into rows through parseGameList, which wraps the cards with an
 * optional summary header and a trailing add-card or footer row. onRequestResult saves the
 * response's "data" object a second later under getCacheKey. onResume reads that copy back, and
 * checkResponse compares it with a new response by hash. getItemViewType maps each row's type to
 * one of seven view types, and getView inflates or reuses the matching holder and binds it.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.NewRoleCardScene;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.MyAccountManageActivity;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.game.GameCardSortActivity;
import com.tencent.gamehelper.ui.information.InfoStatePanel;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.GalleryAdapter.LoadingFootHolder;
import com.tencent.gamehelper.ui.moment.model.CachedItem;
import com.tencent.gamehelper.ui.moment.model.GameBtnInfo;
import com.tencent.gamehelper.ui.moment.model.GameInfoItem;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.qt.alg.digest.HashUtils;
import com.tencent.wegame.common.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCardAdapter extends BaseFeedListAdapter<GameInfoItem> {
    /**
     * Zero means no role was chosen; buildRequest then fills it from contextWrapper.roleId and
     * keeps that value for later requests.
     */
    private long roleId;

    private List<CachedItem> cachedItems = new ArrayList();
    /**
     * Set from outside this class and may stay null; onResume only calls showContent on it after
     * cached rows were loaded.
     */
    public InfoStatePanel infoHelper;
    /**
     * The activity given to the constructor; used for navigation, resources and dp conversion.
     */
    private Context context;

    @Override
    public DeprecatedNetScene buildRequest() {
        // The fallback applies only while roleId is 0, so a call to setRoleId before the first
        // request wins over the contextWrapper value.
        if (roleId == 0) {
            roleId = contextWrapper.roleId;
        }
        // The request carries the role, the viewing user, the profile owner (friendUserId) and the
        // game currently set in GameEnv.
        return new NewRoleCardScene(roleId, contextWrapper.userId, contextWrapper.friendUserId, GameEnv.getInstance().getGameId());
    }

    public GameCardAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity, listView, contextWrapper);
        this.context = activity;
    }

    /**
     * Passing 0 makes the next buildRequest fall back to contextWrapper.roleId again.
     */
    public void setRoleId(long rid) {
        this.roleId = rid;
    }

    @Override
    public void bindListView(ListView listView) {

    }

    @Override
    public void loadFirstPage() {
        // Append the loading footer unless it is already the last item
        if (items.size() <= 0 || items.get(items.size() - 1).type != ITEM_TYPE_FOOT_VIEW) {
            GameInfoItem footerItem = new GameInfoItem();
            footerItem.type = ITEM_TYPE_FOOT_VIEW;
            items.add(footerItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void loadNextPage() {
        // The early return keeps items.get(-1) from being reached on an empty list.
        if (items.size() == 0){
            return;
        }
        GameInfoItem footerItem = items.get(items.size() - 1);
        // Only a trailing loading row is removed; if the last row is a card, the list is left
        // unchanged.
        if(footerItem.type == ITEM_TYPE_FOOT_VIEW) {
            items.remove(footerItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
    }

    /**
     * The cached copy replaces the rows already present, so repeated resumes show it only once.
     * Passing isCache = true keeps cached data from posting the channel-refresh event.
     */
    @Override
    public void onResume() {
        super.onResume();
        String cacheKey = getCacheKey();
        // The same key is written by onRequestResult, so this reads back the last saved "data"
        // object, or nothing if none was saved yet.
        String paramJson = (String) FileCacheUtils.loadSerializable(activity, cacheKey);
        // A missing or empty cache leaves the current rows untouched.
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                // The JSONObject is built before clearItems runs, so malformed cached text throws
                // here and the old rows survive.
                JSONObject object = new JSONObject(paramJson);
                List<GameInfoItem> newItems = parseGameList(object, true);
                clearItems();
                appendItems(newItems);
                if (infoHelper != null) {
                    // The state panel is switched to content only when the cache produced rows to
                    // show.
                    infoHelper.showContent();
                }
            } catch (JSONException e) {
                // A parse failure is only logged; no rows are cleared or added.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestResult(final JSONObject response, Object data) {
        super.onRequestResult(response, data);
        // Cache the response data and drop the old preference copy
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                String cacheKey = getCacheKey();
                if (response != null) {
                    // Only the "data" object is stored, which is the same shape onResume passes to
                    // parseGameList and checkResponse hashes.
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (jsonObject != null) {
                        String json = jsonObject.toString();
                        if (!TextUtils.isEmpty(json)) {
                            FileCacheUtils.saveJson(activity, jsonObject, cacheKey);
                            // An older copy kept in GlobalPrefs under the same key is removed once
                            // the file copy is written, and only when such a copy exists.
                            if (!TextUtils.isEmpty(GlobalPrefs.getInstance().getString(cacheKey))) {
                                GlobalPrefs.getInstance().removeAsync(cacheKey);
                            }
                        }
                    }
                }
            }
        }, 1000);

    }

    // True when the response data equals the cached copy
    @Override
    public boolean checkResponse(JSONObject response) {
        String cacheKey = getCacheKey();
        // Reads the same file-cache entry that onResume uses.
        String paramJson = (String) FileCacheUtils.loadSerializable(activity, cacheKey);

        String resultHash = HashUtils.hash(paramJson);
        String dateHash = null;
        // With no hash of the cached text there is nothing to compare with, and the method returns
        // false.
        if (resultHash != null) {
            // A response without a "data" object never matches. The object is serialized the same way in
            // onRequestResult, so equal data gives equal strings and equal hashes.
            JSONObject json = response.optJSONObject("data");
            if (json == null) {
                return false;
            }
            String jsonString = json.toString();
            dateHash = HashUtils.hash(jsonString);
            // Both hashes must be non-empty and equal. For example, a cached {"gameList":[]} and a
            // response whose "data" serializes to the same text give equal hashes and true; any
            // change in the data gives false.
            return (!TextUtils.isEmpty(dateHash)) && (!TextUtils.isEmpty(resultHash)) && resultHash.equals(dateHash);
        }
        return false;
    }

    @Override
    public boolean onItemsLoaded(List<GameInfoItem> newFeeds, JSONObject response) {
        // Missing fields default to 0, so a response with no paging data gives 0 >= 0 and counts
        // as the last page. currPage 2 with totalPages 3 gives false.
        int towPage = response.optInt("currPage", 0);
        int towPageTotal = response.optInt("totalPages", 0);
        return towPage >= towPageTotal;
    }

    @Override
    public void refreshData() {
        items.size();
        // Resets the paging marker held by the base class to 0.
        lastFeedId = 0;
    }

    /**
     * Rows come out in this order: an optional header at index 0, one row per parsed game, then
     * either an add-card row or a second-style footer. For example, on the user's own profile with
     * AppConfig.uiVersion not 1002, isNewCommon true and three games, the list is [header, g1, g2,
     * g3, add-card] with size 5.
     */
    public List<GameInfoItem> parseGameList(JSONObject obj, boolean isCache) {
        List<GameInfoItem> cardlist = new ArrayList<>();
        try {
            // isRefreshChan equal to 1 posts ON_REFRESH_CHANNELS, but only for network data,
            // because onResume passes isCache true.
            int isRefresh = obj.optInt("isRefreshChan", 0);
            boolean isRefreshBool = isRefresh == 1;
            if (!isCache && isRefreshBool) {
                EventCenter.getInstance().postArgs(EventId.ON_REFRESH_CHANNELS);
            }
            JSONArray gameList = obj.optJSONArray("gameList");
            if (gameList != null && gameList.length() > 0) {
                for (int i = 0; i < gameList.length(); i++) {
                    // Each entry is parsed inside its own try, so one bad element is skipped and
                    // the remaining games are still added.
                    try {
                        GameInfoItem item = GameInfoItem.initGameInfoFromJson(gameList.getJSONObject(i));
                        cardlist.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The add-card row is added only when at least one card was parsed, the profile belongs to
        // the logged-in user, and uiVersion is not 1002.
        if(!cardlist.isEmpty() && contextWrapper.friendUserId == AccountMgr.getInstance().getMyselfUserId() && AppConfig.uiVersion != 1002){
            GameInfoItem footerItem = new GameInfoItem();
            footerItem.type = ITEM_TYPE_ADD_CARD_VIEW;
            cardlist.add(footerItem);
        }
        
        // An empty game list returns an empty list, with no header and no footer rows.
        if(!cardlist.isEmpty()){
            if(GameManager.isNewCommon()){
                // The header is built from top-level fields of the same object, not from gameList,
                // and is inserted at index 0 so it renders first.
                GameInfoItem headerItem = GameInfoItem.initGameInfoFromHeadJson(obj);
                cardlist.add(0, headerItem);
            }
            
            // This footer is the uiVersion 1002 counterpart of the add-card row above; the two
            // conditions exclude each other, so at most one of them is added.
            if(AppConfig.uiVersion == 1002 && contextWrapper != null && contextWrapper.friendUserId == AccountMgr.getInstance().getMyselfUserId()){
                GameInfoItem footerItem = new GameInfoItem();
                footerItem.type = ITEM_TYPE_FOOT_VIEW2;
                cardlist.add(footerItem);
            }
        }
        
        return cardlist;
    }

    @Override
    public List<GameInfoItem> parseItems(JSONObject obj) {
        // Network path: isCache is false, so a channel-refresh flag in the response can post its
        // event.
        return parseGameList(obj, false);
    }

    @NonNull
    private String getCacheKey() {
        return getClass().getSimpleName() + contextWrapper.userId + "_" + contextWrapper.friendUserId;
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public void appendItems(List<GameInfoItem> newItmes) {
        items.addAll(newItmes);
    }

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
        // Ids are positions, so an id does not follow a row when rows are inserted or removed.
        return position;
    }

    /**
     * View types must stay in the range 0 to getViewTypeCount() - 1, because ListView uses them to
     * choose which recycled views to reuse.
     */
    private final static int ITEM_VIEW_TYPE_LOADING_FOOT = 0;
    private final static int ITEM_VIEW_TYPE_NORMAL = 1;
    private final static int ITEM_VIEW_TYPE_INTRO = 2;
    private final static int ITEM_VIEW_TYPE_ADD_CARD = 3;
    private final static int ITEM_VIEW_TYPE_SPECIAL_NORMAL = 4;
    private final static int ITEM_VIEW_TYPE_SPECIAL_INTRO = 5;
    private final static int ITEM_VIEW_TYPE_FOOT = 6;
    
    /**
     * Values of GameInfoItem.type. Types 3 to 6 happen to equal their view-type numbers, but -1
     * and -2 do not. Any other type, such as a regular card's, maps to ITEM_VIEW_TYPE_NORMAL.
     */
    private static final int ITEM_TYPE_FOOT_VIEW = -1;
    private static final int ITEM_TYPE_HEADER_VIEW = -2;
    private static final int ITEM_TYPE_ADD_CARD_VIEW = 3;
    private static final int ITEM_TYPE_SPECIAL_VIEW = 4;
    private static final int ITEM_TYPE_SPECIAL_HEADER_VIEW = 5;
    private static final int ITEM_TYPE_FOOT_VIEW2 = 6;

    @Override
    public int getViewTypeCount() {
        // Matches the seven ITEM_VIEW_TYPE constants, 0 through 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type -2 gives ITEM_VIEW_TYPE_INTRO (2), type -1 gives the loading foot (0), and
        // a card whose type matches no constant gives ITEM_VIEW_TYPE_NORMAL (1).
        GameInfoItem item = items.get(position);
        if (item.type == ITEM_TYPE_FOOT_VIEW) {
            return ITEM_VIEW_TYPE_LOADING_FOOT;
        } else if (item.type == ITEM_TYPE_HEADER_VIEW) {
            return ITEM_VIEW_TYPE_INTRO;
        } else if (item.type == ITEM_TYPE_ADD_CARD_VIEW) {
            return ITEM_VIEW_TYPE_ADD_CARD;
        } else if (item.type == ITEM_TYPE_SPECIAL_VIEW) {
            return ITEM_VIEW_TYPE_SPECIAL_NORMAL;
        } else if (item.type == ITEM_TYPE_SPECIAL_HEADER_VIEW) {
            return ITEM_VIEW_TYPE_SPECIAL_INTRO;
        } else if(item.type == ITEM_TYPE_FOOT_VIEW2){
            return ITEM_VIEW_TYPE_FOOT;
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final GameInfoItem item = items.get(position);
        int itemViewType = getItemViewType(position);

        HeaderViewHolder headerViewHolder = null;
        GameCardViewHolder myViewHolder = null;
        GameBattleCard myGameViewHolder = null;
        AddCardViewHolder addCardViewHolder = null;
        LoadingFootHolder loadingFootViewHolder = null;
        if (view == null) {
            switch (itemViewType) {
                case ITEM_VIEW_TYPE_NORMAL:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_game_card_layout, null);
                    myGameViewHolder = new GameBattleCard(view, contextWrapper.friendUserId, contextWrapper, context);
                    view.setTag(myGameViewHolder);
                    // The holder goes into the tag so a recycled view of this type can get it back
                    // in the else branch below.
                    break;
                case ITEM_VIEW_TYPE_INTRO:
                    view = LayoutInflater.from(activity).inflate(R.layout.game_item_header, viewGroup, false);
                    headerViewHolder = new HeaderViewHolder(context, view, contextWrapper.friendUserId);
                    headerViewHolder.bind(item);
                    view.setTag(headerViewHolder);
                    break;
                case ITEM_VIEW_TYPE_LOADING_FOOT:
                    view = LayoutInflater.from(activity).inflate(R.layout.loading_foot, null);
                    loadingFootViewHolder = new LoadingFootHolder(view);
                    view.setTag(loadingFootViewHolder);
                    break;
                case ITEM_VIEW_TYPE_ADD_CARD:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_game_add_card_layout, null);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Gathers the gameId of every row in items, header and footer rows
                            // included, as strings, and opens the add-game screen with them;
                            // nothing happens when the list is empty.
                            if (!items.isEmpty()) {
                                List<String> games = new ArrayList<>();
                                for (int i = 0; i < items.size(); i++) {
                                    games.add(String.valueOf(items.get(i).gameId));
                                }
                                AddGameActivity.start(context, games);
                            }
                        }
                    });
                    addCardViewHolder = new AddCardViewHolder(context, view);
                    view.setTag(addCardViewHolder);
                    // In CFIP mode the add-card row gets another background, a 172dp height, a
                    // visible color layer and c4 text color. This is set once, when the view is
                    // created.
                    if(GameManager.isCFIP()) {
                        View relativeLayout = view.findViewById(R.id.relativeLayout2);
                        relativeLayout.setBackgroundResource(R.drawable.person_game_add_game_bg);
                        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
                        layoutParams.height = DensityUtils.dip2px(context, 172f);

                        View colorView = view.findViewById(R.id.add_game_color_bg);
                        colorView.setVisibility(View.VISIBLE);

                        TextView textView = (TextView) view.findViewById(R.id.add_game_text);
                        textView.setTextColor(context.getResources().getColor(R.color.c4));
                    }
                    break;
                case ITEM_VIEW_TYPE_SPECIAL_NORMAL:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_new_common_game_card_layout, null);
                    myViewHolder = new GameCardViewHolder(activity, view);
                    view.setTag(myViewHolder);
                    break;
                case ITEM_VIEW_TYPE_FOOT:
                    // This footer gets no holder or tag, and the bind step below has no case for
                    // it, so a recycled footer is returned as it is.
                    view = LayoutInflater.from(activity).inflate(R.layout.item_new_common_foot_layout, null);
                    break;
            }
        } else {
            // ListView only hands back views of the same view type, so the tag cast matches the
            // type created in the branch above.
            switch (itemViewType) {
                case ITEM_VIEW_TYPE_LOADING_FOOT:
                    loadingFootViewHolder = (LoadingFootHolder) view.getTag();
                    break;
                case ITEM_VIEW_TYPE_NORMAL:
                    myGameViewHolder = (GameBattleCard) view.getTag();
                    break;
                case ITEM_VIEW_TYPE_INTRO:
                    headerViewHolder = (HeaderViewHolder) view.getTag();
                    break;
                case ITEM_VIEW_TYPE_ADD_CARD:
                    addCardViewHolder = (AddCardViewHolder) view.getTag();
                    break;
                case ITEM_VIEW_TYPE_SPECIAL_NORMAL:
                    myViewHolder = (GameCardViewHolder) view.getTag();
                    break;
            }
        }
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_NORMAL:
                // The click listener is replaced on every bind so that it captures the item now
                // shown in this recycled view.
                myGameViewHolder.setGuideCount(position);
                myGameViewHolder.bindData(item);
                myGameViewHolder.battleInfoBgView.setOnClickListener(new SafeClickListener() {

                    @Override
                    protected void onSafeClick(View v) {
                        if (!TextUtils.isEmpty(item.jumpUrl)) {
                            HomePageFunction func = new HomePageFunction(item.jumpUrl);
                            Uri uri = Uri.parse(func.uri);

                            ArrayList<GameBtnInfo> gameBtnInfos = GameBtnInfo.parseList(item.btnList);
                            if (!gameBtnInfos.isEmpty()) {
                                GameBtnInfo gameBtnInfo = gameBtnInfos.get(0);
                                if (gameBtnInfo != null) {
                                    int gameArrow = gameBtnInfo.gameArrow;
                                }
                            }

                            Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme())
                                    .authority(uri.getAuthority()).path(uri.getPath()).encodedQuery(uri.getEncodedQuery())
                                    .appendQueryParameter("userId", String.valueOf(contextWrapper.friendUserId));

                            builder.appendQueryParameter("hasBattle", "1");
                            builder.appendQueryParameter("isHide", String.valueOf(item.isHideRecord));

                            func.uri = builder.build().toString();
                            // The rebuilt function JSON is opened together with the current game
                            // info of the logged-in account.
                            UriRouter.openJsonWithData(context, func.createJson(), AccountMgr.getInstance().getCurrentGameInfo());
                        }
                    }
                });
                if (myGameViewHolder.contentLayout != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myGameViewHolder.contentLayout.getLayoutParams();
                    // The margin is set in both branches so that a view recycled from row 0 does
                    // not keep the 12dp top margin at another position.
                    if (position == 0) {
                        params.topMargin = DensityUtils.dp2px(context, 12);
                    } else {
                        params.topMargin = DensityUtils.dp2px(context, 2);
                    }
                    myGameViewHolder.contentLayout.setLayoutParams(params);
                }
                break;
            case ITEM_VIEW_TYPE_SPECIAL_NORMAL:
                myViewHolder.bind(item);
                myViewHolder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Taps go through onGameItemClick. The long press below is handled
                        // separately by the holder's touch listener.
                        onGameItemClick(item);
                    }
                });
                myViewHolder.setActionListener(new GameCardViewHolder.ActionListener() {
                    @Override
                    public void onAction(View view) {
                        // The sort screen opens only on the user's own profile. It gets the cached
                        // "data" JSON, which may be null if nothing was saved yet.
                        if (contextWrapper.userId == contextWrapper.friendUserId) {
                            String cacheKey = getCacheKey();
                            String paramJson = (String) FileCacheUtils.loadSerializable(activity, cacheKey);
                            GameCardSortActivity.start(context, contextWrapper.roleId, contextWrapper.friendUserId, paramJson);
							StatisticsReporter.reportEventId("550", "22794");
                        }
                    }
                });
                break;
            case ITEM_VIEW_TYPE_INTRO:
                // Header rows are bound again on every getView, new or recycled.
                headerViewHolder.bind(item);
                break;
        }
        return view;
    }

    private void onGameItemClick(GameInfoItem item) {
        // Reports the tap with the owner's userId and the gameId. The event id differs between the
        // user's own profile and someone else's.
        Properties properties = new Properties();
        if (contextWrapper != null){
            properties.put("userId",contextWrapper.friendUserId);
        }
        properties.put("gameId",item.gameId);
        if(contextWrapper.friendUserId == contextWrapper.userId){
            StatisticsReporter.logEventProperties("550","22704",properties);
        } else {
            StatisticsReporter.logEventProperties("550","22795",properties);
        }
        if (!TextUtils.isEmpty(item.jumpUrl)) {
            HomePageFunction func = new HomePageFunction(item.jumpUrl);
            Uri uri = Uri.parse(func.uri);
            Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme())
                    .authority(uri.getAuthority()).path(uri.getPath())
                    .appendQueryParameter("userId", String.valueOf(contextWrapper.friendUserId));

            if (!TextUtils.equals(uri.getScheme(), "http") && !TextUtils.equals(uri.getScheme(), "https")) {
                builder.appendQueryParameter("toUserId", String.valueOf(contextWrapper.friendUserId));
            }

            func.uri = builder.build().toString();
            GameItem gameItem = new GameItem();
            gameItem.f_gameId = (int)item.gameId;
            UriRouter.openJson(context, func.createJson());
        }
    }

    /**
     * Holds the summary header's four key and value slots, their separator lines and the
     * account-management entry.
     */
    public static class HeaderViewHolder {
        LinearLayout descLayout4;
        LinearLayout descLayout3;
        TextView descKey1View;
        TextView descValue1View;
        TextView descKey2View;
        TextView descValue2View;
        TextView descKey3View;
        TextView descValue3View;
        TextView descKey4View;
        TextView descValue4View;
        View lineView3;
        View lineView4;
        long userId;
        LinearLayout accountLayout;

        /**
         * The account row's click listener is attached to every header, and bind decides whether
         * the row is visible.
         */
        HeaderViewHolder(Context context,View view, long userId) {
            descKey1View = (TextView) view.findViewById(R.id.desc_key1);
            descValue1View = (TextView)view.findViewById(R.id.desc_value1);
            descKey2View = (TextView) view.findViewById(R.id.desc_key2);
            descValue2View = (TextView)view.findViewById(R.id.desc_value2);
            descKey3View = (TextView) view.findViewById(R.id.desc_key3);
            descValue3View = (TextView)view.findViewById(R.id.desc_value3);
            descKey4View = (TextView) view.findViewById(R.id.desc_key4);
            descValue4View = (TextView)view.findViewById(R.id.desc_value4);

            descLayout3 = (LinearLayout)view.findViewById(R.id.game_desc_layout3);
            descLayout4 = (LinearLayout)view.findViewById(R.id.game_desc_layout4);
            lineView3 = view.findViewById(R.id.line_view3);
            lineView4 = view.findViewById(R.id.line_view4);

            this.userId = userId;

            accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);
            accountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAccountManageActivity.launch(context, 1);
					StatisticsReporter.reportEventId("550", "22799");
                }
            });
        }

        /**
         * Key labels are set only when non-empty, so an empty key keeps the text the view already
         * had. Empty values show "--" instead.
         */
        public void bind(Object item) {
            if ((item instanceof GameInfoItem)) {
                GameInfoItem gameInfoItem = (GameInfoItem) item;

                if(!TextUtils.isEmpty(gameInfoItem.key1)){
                    descKey1View.setText(gameInfoItem.key1);
                }
                if(!TextUtils.isEmpty(gameInfoItem.key2)){
                    descKey2View.setText(gameInfoItem.key2);
                }
                if(!TextUtils.isEmpty(gameInfoItem.key3)){
                    descKey3View.setText(gameInfoItem.key3);
                }
                // key4 first sets the visibility of the fourth slot, but the keyValue4 check below
                // overrides descLayout4. For example, key4 "A" with an empty keyValue4 ends with
                // the slot GONE.
                if(!TextUtils.isEmpty(gameInfoItem.key4)){
                    descKey4View.setText(gameInfoItem.key4);
                    descLayout4.setVisibility(View.VISIBLE);
                    lineView4.setVisibility(View.VISIBLE);
                }else{
                    descLayout4.setVisibility(View.GONE);
                    lineView4.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(gameInfoItem.keyValue1)){
                    descValue1View.setText(gameInfoItem.keyValue1);
                }else{
                    descValue1View.setText("--");
                }
                if(!TextUtils.isEmpty(gameInfoItem.keyValue2)){
                    descValue2View.setText(gameInfoItem.keyValue2);
                }else{
                    descValue2View.setText("--");
                }
                if(!TextUtils.isEmpty(gameInfoItem.keyValue3)){
                    descValue3View.setText(gameInfoItem.keyValue3);
                }
                else{
                    descValue3View.setText("--");
                }
                
                if (!TextUtils.isEmpty(gameInfoItem.keyValue4)) {
                    descValue4View.setText(gameInfoItem.keyValue4);
                    descLayout4.setVisibility(View.VISIBLE);
                    // lineView3 ends GONE in both branches, so it is hidden after every bind.
                    lineView3.setVisibility(View.GONE);
                } else {
                    descValue4View.setText("--");
                    lineView3.setVisibility(View.GONE);
                    descLayout4.setVisibility(View.GONE);
                }
                
                // userId is fixed when the holder is built, so every bind of a given holder gives
                // the same result: the account row shows only on the logged-in user's own header.
                if(userId != AccountMgr.getInstance().getMyselfUserId()){
                    accountLayout.setVisibility(View.GONE);
                    lineView4.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds one special game card. A tap on the level icon opens a medal dialog, and holding the
     * card calls the action listener set in getView.
     */
    public static class GameCardViewHolder {
        TextView gameNameView;
        TextView gameDescView;
        ImageView gameIconView;
        ImageView gameBgView;
        TextView keyName1View;
        TextView keyValue1View;
        TextView keyName2View;
        TextView keyValue2View;
        TextView keyName3View;
        TextView keyValue3View;
        LinearLayout valueLayout1;
        LinearLayout valueLayout2;
        LinearLayout valueLayout3;
        TextView roleCountView;
        LinearLayout roleCountLayout;
        ImageView gameLevelView;
        TextView onlineTextView;
        TextView gameYearView;
        ImageView moreIconView;
        View itemView;

        /**
         * Created on the first icon tap and reused afterwards; later taps only change its title
         * and show it again.
         */
        CommonDialog helpDialog;
        View medalView;
        /**
         * Updated on every tap. The dialog's button reads it when pressed, so a reused dialog
         * opens the jump of the item tapped most recently.
         */
        GameInfoItem clickedItem;
        ArrayList<TextView> medalTextViews = new ArrayList<>();
        Context context;

        float touchStartX;
        float touchStartY;
        /**
         * Set to true once the finger moves past the slop. The runnable checks it, so a moved
         * gesture never fires the action.
         */
        boolean longPressTriggered = false;
        /**
         * Runs on the view after the 1000 ms delay. actionListener is checked because it is only
         * set from getView, after the holder is built.
         */
        Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if(!longPressTriggered){
                    if(actionListener != null){
                        actionListener.onAction(itemView);
                    }
                }
            }
        };

        // Holding the card for one second without moving past the slop fires the action listener
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        longPressTriggered = false;
                        touchStartX = x;
                        touchStartY = y;
                        // Any earlier pending runnable is removed before a new one is posted, so
                        // at most one long press is waiting at a time.
                        view.removeCallbacks(longPressRunnable);
                        view.postDelayed(longPressRunnable, 1000l);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        if(!longPressTriggered){
                            // The slop is a fixed 20 pixels, and the distances are cut to int.
                            // Example: a press at (100, 100) moved to (125, 100) gives 25 > 20 and
                            // cancels the long press, while a move of 20.9 is cut to 20 and does
                            // not.
                            final int touchSlop = 20;
                            if (Math.abs((int) (touchStartX - x)) > touchSlop
                                    || Math.abs((int) (touchStartY - y)) > touchSlop) {
                                longPressTriggered = true;
                                view.removeCallbacks(longPressRunnable);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Lifting or cancelling before the delay removes the runnable, so a short
                        // tap never fires the action.
                        view.removeCallbacks(longPressRunnable);
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the event go on to the view's own handling, including the
                // click listener set in getView.
                return false;
            }
        };
        interface ActionListener{
            void onAction(View view);
        }
        public void setActionListener(ActionListener actionListener) {
            this.actionListener = actionListener;
        }
        ActionListener actionListener;

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level icon's tag holds its GameInfoItem, set in bind; taps on a view without
                // such a tag are ignored.
                if (view.getTag() != null && view.getTag() instanceof GameInfoItem) {
                    clickedItem = (GameInfoItem) view.getTag();
                    fillMedalDescs(clickedItem);

                    if (helpDialog == null) {
                        helpDialog = CommonDialogHelper.showFullScreenDialog(context, clickedItem.gameName + "勋章",
                                medalView, "勋章介绍", "知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // A missing or malformed homePageFunctionStr is
                                            // ignored, and the dialog button then just closes the
                                            // dialog.
                                            JSONObject jsonObject = new JSONObject(clickedItem.homePageFunctionStr);
                                            UriRouter.openJson(context, jsonObject);
                                        } catch (Exception e) {}
                                    }
                                });
                    } else {
                        TextView textView = (TextView) helpDialog.findViewById(R.id.title);
                        if (textView != null) {
                            textView.setText(clickedItem.gameName + "勋章");
                        }
                        helpDialog.show();
                    }
                }
            }

            // The medal view is inflated once, with three text slots. Example: two descriptions
            // fill the first two slots and make the third INVISIBLE. A null honorDescs leaves the
            // slots as they were.
            private void fillMedalDescs(GameInfoItem gameInfoItem) {
                if (medalView == null) {
                    medalView = View.inflate(context, R.layout.medal_desc, null);
                    medalTextViews.add((TextView) medalView.findViewById(R.id.medal_first));
                    medalTextViews.add((TextView) medalView.findViewById(R.id.medal_second));
                    medalTextViews.add((TextView) medalView.findViewById(R.id.medal_third));
                }

                if (gameInfoItem.honorDescs != null) {
                    int j = 0;
                    for (; j < gameInfoItem.honorDescs.size() && j < medalTextViews.size(); j++) {
                        medalTextViews.get(j).setText(gameInfoItem.honorDescs.get(j));
                        medalTextViews.get(j).setVisibility(View.VISIBLE);
                    }

                    for (int i = j; i < medalTextViews.size(); i++) {
                        medalTextViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        /**
         * A null view leaves every view field null. Otherwise the touch listener is attached to
         * the card's root view, which also becomes itemView.
         */
        GameCardViewHolder(Context context, View view) {
            this.context = context;
            if (view != null) {
                gameNameView = (TextView) view.findViewById(R.id.game_name);
                gameDescView = (TextView) view.findViewById(R.id.game_desc);
                gameIconView = (ImageView) view.findViewById(R.id.game_icon);
                gameBgView = (ImageView) view.findViewById(R.id.role_image_bg);
                keyName1View = (TextView) view.findViewById(R.id.key_name1);
                keyValue1View = (TextView) view.findViewById(R.id.key_value1);
                keyName2View = (TextView) view.findViewById(R.id.key_name2);
                keyValue2View = (TextView) view.findViewById(R.id.key_value2);
                keyName3View = (TextView) view.findViewById(R.id.key_name3);
                keyValue3View = (TextView) view.findViewById(R.id.key_value3);
                valueLayout1 = (LinearLayout) view.findViewById(R.id.value_layout1);
                valueLayout2 = (LinearLayout) view.findViewById(R.id.value_layout2);
                valueLayout3 = (LinearLayout) view.findViewById(R.id.value_layout3);
                roleCountView = (TextView) view.findViewById(R.id.role_count);
                roleCountLayout = (LinearLayout) view.findViewById(R.id.role_count_layout);
                gameLevelView = (ImageView) view.findViewById(R.id.game_level_image);
                onlineTextView = (TextView) view.findViewById(R.id.online_text);
                gameYearView = (TextView) view.findViewById(R.id.game_year);
                moreIconView = (ImageView) view.findViewById(R.id.iv_more);
                view.setOnTouchListener(touchListener);
                itemView = view;
            }
        }

        /**
         * Name and description change only when non-empty, so a recycled card can keep the old
         * text.
         */
        public void bind(Object item) {
            if ((item instanceof GameInfoItem)) {
                GameInfoItem gameInfoItem = (GameInfoItem) item;
                if (!TextUtils.isEmpty(gameInfoItem.gameName)) {
                    gameNameView.setText(gameInfoItem.gameName);
                }
                if (!TextUtils.isEmpty(gameInfoItem.gameDesc)) {
                    gameDescView.setText(gameInfoItem.gameDesc);
                }
                // An empty icon URL, or the literal text "null", loads an empty URL, which leaves
                // the default image from loadImageWithDefault.
                if (!TextUtils.isEmpty(gameInfoItem.gameIcon) && !gameInfoItem.gameIcon.equals("null")) {
                    ImageLoadHelper.loadImageWithDefault(gameInfoItem.gameIcon, gameIconView);
                } else {
                    ImageLoadHelper.loadImageWithDefault("", gameIconView);
                }

                if (!TextUtils.isEmpty(gameInfoItem.gameBgUrl) && !gameInfoItem.gameBgUrl.equals("null")) {
                    ImageLoadHelper.loadImageWithDefault(gameInfoItem.gameBgUrl, gameBgView);
                } else {
                    ImageLoadHelper.loadImageWithDefault("", gameBgView);
                }

                // The tag is set in both branches so the medal click listener always finds the
                // current item.
                if (TextUtils.isEmpty(gameInfoItem.gameLevelIcon)) {
                    gameLevelView.setVisibility(View.INVISIBLE);
                    gameLevelView.setTag(item);
                } else {
                    gameLevelView.setVisibility(View.VISIBLE);
                    gameLevelView.setTag(item);
                    ImageLoadHelper.loadImageWithDefault(gameInfoItem.gameLevelIcon, gameLevelView);
                }
                gameLevelView.setOnClickListener(clickListener);

                // An empty key makes its value layout INVISIBLE rather than GONE, so the other
                // slots keep their positions.
                if (!TextUtils.isEmpty(gameInfoItem.key1)) {
                    keyName1View.setText(gameInfoItem.key1);
                    if (valueLayout1 != null) {
                        valueLayout1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (valueLayout1 != null) {
                        valueLayout1.setVisibility(View.INVISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(gameInfoItem.key2)) {
                    keyName2View.setText(gameInfoItem.key2);
                    if (valueLayout2 != null) {
                        valueLayout2.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (valueLayout2 != null) {
                        valueLayout2.setVisibility(View.INVISIBLE);
                    }
                }

                if (!TextUtils.isEmpty(gameInfoItem.key3)) {
                    keyName3View.setText(gameInfoItem.key3);
                    if (valueLayout3 != null) {
                        valueLayout3.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (valueLayout3 != null) {
                        valueLayout3.setVisibility(View.INVISIBLE);
                    }
                }

                if(!TextUtils.isEmpty(gameInfoItem.keyValue1)){
                    keyValue1View.setText(gameInfoItem.keyValue1);
                }else{
                    keyValue1View.setText("--");
                }
                if(!TextUtils.isEmpty(gameInfoItem.keyValue2)){
                    keyValue2View.setText(gameInfoItem.keyValue2);
                }else{
                    keyValue2View.setText("--");
                }
                if(!TextUtils.isEmpty(gameInfoItem.keyValue3)){
                    keyValue3View.setText(gameInfoItem.keyValue3);
                }
                else{
                    keyValue3View.setText("--");
                }
                if(!TextUtils.isEmpty(gameInfoItem.roleCount)){
                    roleCountView.setText(gameInfoItem.roleCount);
                }else{
                    roleCountView.setText("0");
                }

                // gameOnline 1 and 0 each show a text and an icon, and any other value hides the
                // label. Bounds are set first because setCompoundDrawables draws with the bounds
                // the drawable already has.
                if (gameInfoItem.gameOnline == 1) {
                    onlineTextView.setText("在线");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.game_online_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    onlineTextView.setCompoundDrawables(drawable, null, null, null);
                    onlineTextView.setVisibility(View.VISIBLE);
                } else if (gameInfoItem.gameOnline == 0) {
                    onlineTextView.setText("离线");
                    Drawable drawable = context.getResources().getDrawable(R.drawable.game_offline_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    onlineTextView.setCompoundDrawables(drawable, null, null, null);
                    onlineTextView.setVisibility(View.VISIBLE);
                } else {
                    onlineTextView.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(gameInfoItem.roleAge)) {
                    gameYearView.setVisibility(View.GONE);
                } else {
                    gameYearView.setText(gameInfoItem.roleAge);
                    gameYearView.setVisibility(View.VISIBLE);
                }

                // The arrow shows only when jumpUrl is present, which matches onGameItemClick,
                // since it only navigates when jumpUrl is present.
                if(!TextUtils.isEmpty(gameInfoItem.jumpUrl)) {
                    moreIconView.setVisibility(View.VISIBLE);
                } else{
                    moreIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Has no fields; getView only stores it as the add-card view's tag.
     */
    public static class AddCardViewHolder {
        AddCardViewHolder(Context context, View view) {

        }
    }
}
