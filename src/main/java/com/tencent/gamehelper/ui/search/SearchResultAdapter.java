/*
 * Fills a ListView with mixed search results and routes taps on them to chat screens, router links
 * or the ItemClickListener. The results include section headers, friends and groups, info
 * articles, two-button rows, strangers, circles, live rooms, moments and a "more" entry.
 * getItemViewType maps each item's class, and for several bean classes a string tag, to one of
 * eleven row types. getView then runs two switches: the first reuses or inflates a row and its
 * holder, and the second binds the item. The constructor registers for moment storage events, and
 * eventProc refreshes or removes feed rows through refreshFeedItem and removeFeedItem, which find
 * on-screen rows via getChildViewAt and the ListView given to setListView. The adapter also acts
 * as the feed and comment action listener for moment rows, turning likes, replies and deletes into
 * network scenes.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HeaderItemAdapter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.imagesave.ImageLoadHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.circle.CircleActivity;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.utils.AvatarGridBinder;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is cast to Activity for the popup, chat launches and runOnUiThread, and to
 * BaseActivity for the block dialog, so it has to be such an activity.
 */
public class SearchResultAdapter extends BaseAdapter implements EventListener2, FeedActionListener, CommentActionListener {
    private static final String TAG = "devtag|" + SearchResultAdapter.class.getSimpleName();

    /**
     * Read only by getChildViewAt to map item positions to visible child views; if it is never
     * set, feed refreshes still change the data but no row is rebound.
     */
    private ListView listView;
    /**
     * Receives section, group, button and circle taps; it may be null, and every call site checks
     * for that before calling it.
     */
    private ItemClickListener listener;
    /**
     * Decides, together with tabType, whether a section header shows its more link (see the first
     * bind case in getView).
     */
    private SearchHistoryExAdapter.HISTORY_TYPE historyType;
    private Context context;
    /**
     * Search text from the last updateData call; used to highlight matches and passed to listener
     * callbacks and to SearchActivity.
     */
    private String keyword;
    /**
     * Heterogeneous rows in display order: beans, contacts and feed wrappers. getItemViewType
     * picks the row type from each element's class.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Holds the six event registrations made in the constructor until unregisterEvents drops them.
     */
    private EventRegistrar eventManager;

    /**
     * Moment context shared with every FeedItemView and the action popup. It carries the user and
     * game ids used by the like, comment and delete scenes, and it points back to this adapter as
     * both listeners.
     */
    private ContextWrapper contextWrapper;
    private FeedActionPopup momentHelper;
    /**
     * Current tab name; "news" and "moment" affect whether section header more links are shown.
     */
    private String tabType;

    /**
     * Callbacks to the hosting screen. onItemClick and onItemClickWithExtra come only from a
     * section header's more link. onMoreClick comes from result taps and from the info click
     * event, with the type strings "news", "group", "button" or "circle".
     */
    interface ItemClickListener {
        void onItemClick(String type, String extStr);
        void onMoreClick(String type, String extStr);
        void onItemClickWithExtra(String type, String extStr, int i);
    }


    @Override
    public void eventProc(EventId id, Object param) {
        // Events are dropped unless the context is a live Activity, because the handlers open
        // screens from it or post to its UI thread.
        if (null == context || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The type passed to refreshFeedItem is 2 for like changes, 3 for comment changes and 1
        // for item add or modify; it is handed on to parseFeedData, setAlter and bindFeedItem.
        switch (id) {
            case ON_STG_INFO_CLICKED:
                // The listener call is posted to the main handler so it runs on the main thread
                // whatever thread delivered the event.
                ThreadUtils.MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMoreClick("news", keyword);
                        }
                    }
                });
                break;
            case ON_STG_FEED_LIKE_MOD:{
                refreshFeedItem((FeedItem) param, 2);
                break;
            }
            case ON_STG_FEED_COMMENT_ADD:
                //break may not be set here!!
            case ON_STG_FEED_COMMENT_DEL:
                // Comment events carry a map whose "feed" entry is the affected FeedItem; a map
                // without that entry is ignored.
                HashMap<String, Object> commentMap = (HashMap<String, Object>) param;
                FeedItem feed  = (FeedItem)commentMap.get("feed");
                if (feed != null) {
                    refreshFeedItem(feed, 3);
                }
                break;
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD:
                FeedItem item =(FeedItem)param;
                // Only items whose author matches the wrapper's friendUserId are refreshed.
                if (item.f_userId == contextWrapper.friendUserId) {
                    refreshFeedItem(item, 1);
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                // Delete events carry the feed id as a Long.
                removeFeedItem((Long)param);
                break;
        }
    }

    /**
     * With a null context the constructor logs and returns before registering events or creating
     * the wrapper, so eventManager, contextWrapper and momentHelper stay null.
     */
    public SearchResultAdapter(Context context, SearchHistoryExAdapter.HISTORY_TYPE type) {
        if (context == null) {
            TLog.e(TAG, "context is null");
            return;
        }

        historyType = type;
        this.context = context;
        // Registrations last until unregisterEvents is called; the owner calls it to stop
        // eventProc from running for this adapter.
        eventManager = new EventRegistrar();
        eventManager.register(EventId.ON_STG_INFO_CLICKED, this);
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        initContextWrapper();
    }

    private void initContextWrapper() {
        contextWrapper = new ContextWrapper();
        // The wrapper is set up for the signed-in user and the current game before the popup is
        // built from it; the popup constructor receives context cast to Activity.
        contextWrapper.init(AccountMgr.getInstance().getMyselfUserId(), 0, 0);
        contextWrapper.gameId = AccountMgr.getInstance().getCurrentGameId();
        contextWrapper.adapterListener = this;
        contextWrapper.commentListener = this;
        momentHelper = new FeedActionPopup((Activity) context, contextWrapper);
    }

    /**
     * Must be called before feed refreshes can rebind visible rows, since getChildViewAt needs the
     * ListView.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * Replaces the whole list and the keyword at once, and datas must be non-null. Removals
     * already posted by removeFeedItem are checked against the new list when they run.
     */
    public void updateData(String keyword, List<Object> datas) {
        this.keyword = keyword;
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void unregisterEvents() {
        eventManager.unregisterAll();
    }

    /**
     * Returns null for empty content, the plain text for an empty or null keyword, and otherwise
     * colors only the first case-sensitive match. Example: content "abcab" with keyword "ab" gives
     * indexOf 0, so characters 0 to 2 take the theme search color and the second "ab" stays plain.
     * A null result shows as empty text in a TextView.
     */
    private SpannableStringBuilder highlightKeyword(String content, String keyword) {
        SpannableStringBuilder spanRet;
        if (TextUtils.isEmpty(content)) {
            spanRet = null;
        } else if (TextUtils.isEmpty(keyword)) {
            spanRet = new SpannableStringBuilder(content);
        } else {
            spanRet = new SpannableStringBuilder(content);
            int index = content.indexOf(keyword);
            if (index == -1) {
                spanRet = new SpannableStringBuilder(content);
                return spanRet;
            }

            int color = SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color);
            spanRet.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanRet;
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
        // Ids are plain positions, so they are not stable when rows move or are removed.
        return position;
    }

    /**
     * Types are 0 section header and fallback, 1 single contact, 2 group contact, 3 group result,
     * 4 info, 5 buttons, 6 stranger, 7 circle, 8 live, 9 moment and 10 more entry. Beans tagged by
     * a string take their type from getTypeForTag, so an unknown tag falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = items.get(position);

        int type;
        if (data instanceof SearchColumnBean) {
            type = 0;
        } else if (data instanceof AppContact) {
            type = 1;
        } else if (data instanceof Contact) {
            Contact friendItem = (Contact) data;
            // Contacts with a positive f_groupType are groups and get their own layout; other
            // contacts share the friend row with AppContact.
            if (friendItem.f_groupType > 0) {
                type = 2;
            } else {
                type = 1;
            }
        } else if (data instanceof SearchResultContentBean) {
            type = getTypeForTag(((SearchResultContentBean) data).source);
        } else if (data instanceof SearchInfoBean) {
            // SearchInfoBean, SearchStrangerBean and SearchFeedBean use their keyword field as the
            // tag; for example, an info bean reaches type 4 only when that field is "news".
            type = getTypeForTag(((SearchInfoBean) data).keyword);
        } else if (data instanceof ButtonItem) {
            type = getTypeForTag(((ButtonItem) data).tag);
        } else if (data instanceof SearchStrangerBean) {
            type = getTypeForTag(((SearchStrangerBean) data).keyword);
        } else if (data instanceof CircleItem) {
            type = getTypeForTag(((CircleItem) data).tag);
        } else if (data instanceof SearchLiveBean) {
            type = getTypeForTag(((SearchLiveBean) data).source);
        } else if (data instanceof SearchFeedBean) {
            type = getTypeForTag(((SearchFeedBean) data).keyword);
        } else if (data instanceof SearchMoreUtils.MoreTextProvider) {
            type = 10;
        } else {
            TLog.e(TAG, "wrong instanceof of data");
            type = 0;
        }

        return type;
    }

    /**
     * Maps a result tag to a row type, and unrecognized or null tags give 0. Example: "live" gives
     * 8 and "moment" gives 9, because the string literals sit on the left of equals.
     */
    private int getTypeForTag(String tag) {
        int type;
        if ("group".equals(tag)) {
            type = 3;
        } else if ("button".equals(tag)) {
            type = 5;
        } else if ("news".equals(tag)) {
            type = 4;
        } else if ("stranger".equals(tag)) {
            type = 6;
        } else if ("circle".equals(tag)) {
            type = 7;
        } else if ("live".equals(tag)){
            type = 8;
        } else if ("moment".equals(tag)){
            type = 9;
        } else {
            type = 0;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 11;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int rowType = getItemViewType(position);

        ColumnItemHolder columnHolder = null;
        FriendItemHolder friendHolder = null;
        StrangerItemHolder strangerItemHolder = null;
        GroupItemHolder groupHolder = null;
        ButtonItemHolder buttonHolder = null;
        CircleItemHolder circleHolder = null;
        LiveItemHolder liveHolder = null;
        //moment
        FeedItemView feedItemView = null;
        SearchMoreUtils.MoreViewHolder moreViewHolder = null;

        final View view;
        switch (rowType) {
            case 0:
                // The tag type check also rejects a convertView that was built for another layout,
                // which would otherwise be cast to the wrong holder.
                if (convertView != null && convertView.getTag() instanceof ColumnItemHolder) {
                    view = convertView;
                    columnHolder = (ColumnItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_column_item, parent, false);
                    columnHolder = new ColumnItemHolder();
                    columnHolder.name = view.findViewById(AppResources.ViewIds.tv_column_name);
                    columnHolder.more = view.findViewById(AppResources.ViewIds.tv_right_more);
                    columnHolder.icon = view.findViewById(AppResources.ViewIds.tv_column_icon);
                    columnHolder.divider = view.findViewById(AppResources.ViewIds.column_top_divider);
                    view.setTag(columnHolder);
                }
                break;
            case 1:
                if (convertView != null && convertView.getTag() instanceof FriendItemHolder) {
                    view = convertView;
                    friendHolder = (FriendItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_friend_item, parent, false);
                    friendHolder = new FriendItemHolder();
                    friendHolder.view = view.findViewById(AppResources.ViewIds.custom_view);
                    friendHolder.chatButton = view.findViewById(AppResources.ViewIds.bt_chat);
                    view.setTag(friendHolder);
                }
                break;
            case 2:
                // Group contact rows are always inflated fresh; the bind step looks up their views
                // through ViewUtils.findViewCached instead of a holder.
                view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_friend_group_item, parent, false);
                break;
            case 3:
                if (convertView != null && convertView.getTag() instanceof GroupItemHolder) {
                    view = convertView;
                    groupHolder = (GroupItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_group_item, parent, false);
                    groupHolder = new GroupItemHolder();
                    groupHolder.icon = view.findViewById(AppResources.ViewIds.iv_group_head);
                    groupHolder.name = view.findViewById(AppResources.ViewIds.tv_group_name);
                    groupHolder.online = view.findViewById(AppResources.ViewIds.tv_group_online);
                    view.setTag(groupHolder);
                }
                break;
            case 4:
                // Info rows are fully bound inside this first pass, and the second switch does
                // nothing for type 4.
                SearchInfoBean infoBean = (SearchInfoBean) items.get(position);
                InfoItemData itemData = new InfoItemData();
                // The info view subtype comes from the article's f_infoType, so views built for
                // different info types are not interchangeable.
                itemData.viewType = InfoItemData.getViewType("", infoBean.information.f_infoType);
                itemData.information = infoBean.information;
                itemData.index = position;

                InfoItemView infoItemView;
                // A recycled InfoItemView is kept only when the article stored under its item_data
                // tag has the same f_infoType as the new one; otherwise a view of the matching
                // subtype is created.
                if (convertView != null && convertView instanceof InfoItemView
                        && infoBean.information.f_infoType.equals(((InformationBean) convertView.getTag(AppResources.ViewIds.item_data)).f_infoType)) {
                    view = convertView;
                    infoItemView = (InfoItemView) view;
                } else {
                    view = InfoItemData.createItemView(context, itemData);
                    infoItemView = (InfoItemView) view;

                    // A new info view gets one-time setup. This sets a channel whose type is the
                    // bean's channelType, or "text" when that is empty, plus the current game, and
                    // a one-item list at page 0 and position 0 flagged as coming from search.
                    // Reused views skip this and keep the setup from when they were created.
                    Channel information_channel = new Channel();
                    if (TextUtils.isEmpty(infoBean.channelType)) {
                        information_channel.type = "text";
                    } else {
                        information_channel.type = infoBean.channelType;
                    }
                    information_channel.channelName = "";
                    GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                    AdapterParams adapterParams = new AdapterParams();
                    adapterParams.gameInfo = gameItem;
                    List<InformationBean> list = new ArrayList<>();
                    list.add(infoBean.information);
                    adapterParams.items = list;
                    adapterParams.channel = information_channel;
                    adapterParams.pageIndex = 0;
                    adapterParams.position = 0;
                    adapterParams.fromSearch = true;
                    ((InfoItemView)view).bindData(adapterParams);
                }

                // bindHolder, keyword highlighting and setItemTag run for both new and reused
                // views, so every bind attaches the current article and position to the view.
                infoItemView.bindHolder(itemData);
                int color = SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color);
                infoItemView.highlightKeyword(color, keyword);
                InfoItemView.setItemTag(infoItemView, infoBean.information, position);
                break;
            case 5:
                if (convertView != null && convertView.getTag() instanceof ButtonItemHolder) {
                    view = convertView;
                    buttonHolder = (ButtonItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_button_item, parent, false);
                    buttonHolder = new ButtonItemHolder();
                    buttonHolder.layout1 = view.findViewById(AppResources.ViewIds.ll_button1);
                    buttonHolder.icon1 = view.findViewById(AppResources.ViewIds.iv_button_icon1);
                    buttonHolder.text1 = view.findViewById(AppResources.ViewIds.tv_button_text1);
                    buttonHolder.layout2 = view.findViewById(AppResources.ViewIds.ll_button2);
                    buttonHolder.icon2 = view.findViewById(AppResources.ViewIds.iv_button_icon2);
                    buttonHolder.text2 = view.findViewById(AppResources.ViewIds.tv_button_text2);
                    view.setTag(buttonHolder);
                }
                break;
            case 6 :
                if (convertView != null && convertView.getTag() instanceof StrangerItemHolder) {
                    view = convertView;
                    strangerItemHolder = (StrangerItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_stranger_item, parent, false);
                    strangerItemHolder = new StrangerItemHolder();
                    strangerItemHolder.view = view.findViewById(AppResources.ViewIds.custom_view);
                    view.setTag(strangerItemHolder);
                }
                break;
            case 7:
                if (convertView != null && convertView.getTag() instanceof CircleItemHolder) {
                    view = convertView;
                    circleHolder = (CircleItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_clique_search_item, parent, false);
                    circleHolder = new CircleItemHolder();
                    circleHolder.layout = view.findViewById(AppResources.ViewIds.circle_suggest_item_layout);
                    circleHolder.icon = view.findViewById(AppResources.ViewIds.circle_icon);
                    circleHolder.name = view.findViewById(AppResources.ViewIds.circle_name);
                    circleHolder.desc = view.findViewById(AppResources.ViewIds.circle_desc);
                    circleHolder.circleId = view.findViewById(AppResources.ViewIds.circle_id);
                    circleHolder.arrow = view.findViewById(AppResources.ViewIds.arrow);
                }
                break;
            case 8:
                if (convertView != null && convertView.getTag() instanceof LiveItemHolder) {
                    view = convertView;
                    liveHolder = (LiveItemHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_live_search_item, parent, false);
                    liveHolder = new LiveItemHolder();
                    liveHolder.layout = view.findViewById(AppResources.ViewIds.circle_suggest_item_layout);
                    liveHolder.liveName = view.findViewById(AppResources.ViewIds.live_name);
                    liveHolder.anchorIcon = view.findViewById(AppResources.ViewIds.anchor_icon);
                    liveHolder.anchorName = view.findViewById(AppResources.ViewIds.anchor_name);
                    liveHolder.arrow = view.findViewById(AppResources.ViewIds.arrow);
                }
                break;
            case 9:
                // A moment row is its own tag, so reuse is recognized by the tag being a
                // FeedItemView.
                if (convertView != null && convertView.getTag() instanceof FeedItemView) {
                    view = convertView;
                    feedItemView = (FeedItemView) view.getTag();
                } else {
                    // A new feed view is bound once to the activity and the shared contextWrapper,
                    // so its actions call back into this adapter.
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.feed_item_view2, parent, false);
                    ((FeedItemView) view).bind((Activity)context, contextWrapper);
                    feedItemView = (FeedItemView) view;
                    // A 0.5 dp divider in color c7 is appended only when the feed view is created,
                    // so reused views already carry exactly one.
                    View divider = new View(context);
                    int dividerHeight = DisplayUtil.dpToPx(context, 0.5f);
                    divider.setBackgroundColor(context.getResources().getColor(AppResources.ColorIds.c7));
                    ((FeedItemView) view).addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                    view.setTag(feedItemView);
                }
                break;
            case 10:
                if (convertView != null && convertView.getTag() instanceof SearchMoreUtils.MoreViewHolder){
                    view = convertView;
                    moreViewHolder = (SearchMoreUtils.MoreViewHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_search_game_entrance_item, parent, false);
                    moreViewHolder = new SearchMoreUtils.MoreViewHolder();
                    moreViewHolder.textView = view.findViewById(AppResources.ViewIds.search_ent_game_name);
                    moreViewHolder.container = view.findViewById(AppResources.ViewIds.search_ent_game_layout);
                }
                break;
            default:
                view = convertView;
                break;
        }

        switch (rowType) {
            case 0:{
                final SearchColumnBean column = (SearchColumnBean) items.get(position);
                // The divider above a header is hidden only for the first row, so the list does
                // not start with a line.
                columnHolder.divider.setVisibility((position == 0) ? View.GONE : View.VISIBLE);
                columnHolder.name.setText(highlightKeyword(column.name, keyword));

                String iconUrl = column.icon;

                WGImageLoader.loadInto(iconUrl, columnHolder.icon);
                // For CF-type gather games the more link gets a double arrow, and the header icon
                // is shown only when an icon URL is present. In all other games the icon is
                // hidden.
                if (GameManager.isCFTypeGatherGame()) {
                    columnHolder.more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, AppResources.Drawable2.double_arrow_right_grey, 0);
                }
                columnHolder.icon.setVisibility(GameManager.isCFTypeGatherGame() && !TextUtils.isEmpty(iconUrl) ? View.VISIBLE : View.GONE);

                // The more link is shown only when the column has more results and one of three
                // cases holds: the history type is ALL, it is CHILD on the "news" tab, or the tab
                // is "moment" whatever the history type. Example: CHILD on a "group" tab hides it.
                // INVISIBLE rather than GONE keeps its space in the layout.
                if (SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL.equals(historyType) ||
                        (SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_CHILD.equals(historyType)
                                && "news".equals(tabType)) ||
                                "moment".equals(tabType)) {
                    if (column.hasMore) {
                        columnHolder.more.setVisibility(View.VISIBLE);
                    } else {
                        columnHolder.more.setVisibility(View.INVISIBLE);
                    }
                } else {
                    columnHolder.more.setVisibility(View.INVISIBLE);
                }

                columnHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // A non-zero extra selects the three-argument callback; zero is
                            // treated as no extra value.
                            if (column.extra != 0) {
                                listener.onItemClickWithExtra(column.type, column.extStr, column.extra);
                            } else {
                                listener.onItemClick(column.type, column.extStr);
                            }
                        }
                    }
                });
                break;
            }
            case 1:{
                final Object data = items.get(position);

                // Contacts and AppContacts are converted to a CommonHeaderItem for the shared
                // header view, and the chat button starts a chat with the method that matches the
                // class. For any other class the item stays null and only an error is logged.
                final CommonHeaderItem item;
                if (data instanceof Contact) {
                    item = HeaderItemAdapter.toHeaderItem((Contact)data);
                    friendHolder.view.bindItem(context, item);
                    friendHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActivity.startChatWithContact((Activity) context, ((Contact) data));
                        }
                    });
                } else if (data instanceof AppContact) {
                    item = HeaderItemAdapter.toHeaderItem((AppContact)data);
                    friendHolder.view.bindItem(context, item);
                    friendHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatActivity.startChatWithAppContact((Activity) context, (AppContact) data);
                        }
                    });
                } else {
                    item = null;
                    TLog.e(TAG, "frienditem is wrong class type");
                }

                // The nickname color and keyword highlight are applied after bindItem on every
                // bind.
                friendHolder.view.setNickNameColor(ContextCompat.getColor(context, AppResources.ColorIds.c3));
                int color = SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color);
                friendHolder.view.highlightNickName(color, keyword);

                friendHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComAvatarViewGroup.jumpByItem(context, item);
                    }
                });
                break;
            }
            case 2:{
                final Object data = items.get(position);
                // A null item returns the freshly inflated row without binding it.
                if (data == null) return view;
                ComAvatarViewGroup comAvatarViewGroup = (ComAvatarViewGroup) ViewUtils.findViewCached(view, AppResources.ViewIds.common_avatar_view);
                ComLeftNickNameGroup comLeftNickNameGroup = (ComLeftNickNameGroup) ViewUtils.findViewCached(view, AppResources.ViewIds.common_nickname_view);
                ComRoleDescGroup comRoleDescGroup = (ComRoleDescGroup) ViewUtils.findViewCached(view, AppResources.ViewIds.common_role_desc);
                ComExtraDescGroup comExtraDescGroup = (ComExtraDescGroup) ViewUtils.findViewCached(view, AppResources.ViewIds.common_extra_desc);
                ImageView avatar = (ImageView)ViewUtils.findViewCached(view, AppResources.ViewIds.avatar);
                View avatarView = view.findViewById(AppResources.ViewIds.view_avatar);
                ImageView profession = (ImageView)ViewUtils.findViewCached(view, AppResources.ViewIds.contact_target_device);
                TextView contact_target_distance = (TextView)ViewUtils.findViewCached(view, AppResources.ViewIds.contact_target_distance);
                TextView official_name = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.official_name);
                Button chatButton = (Button) ViewUtils.findViewCached(view, AppResources.ViewIds.bt_chat);
                Button watchBattleButton = (Button) ViewUtils.findViewCached(view, AppResources.ViewIds.bt_watch_battle);
                ImageView relation = (ImageView) ViewUtils.findViewCached(view, AppResources.ViewIds.avatar_relationType);
                ImageView team = (ImageView) ViewUtils.findViewCached(view, AppResources.ViewIds.avatar_teamType);
                TextView tv_time = (TextView) ViewUtils.findViewCached(view, AppResources.ViewIds.tv_time);

                // Every optional part is first reset to a hidden default, and only the Contact
                // branch below turns on the group avatar grid and name. Because the row is never
                // reused, nothing from a previous item leaks in.
                avatar.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                comAvatarViewGroup.setVisibility(View.GONE);
                comAvatarViewGroup.setSexVisibility(View.VISIBLE);
                comAvatarViewGroup.setAvatarBorderVisibility(View.VISIBLE);
                comLeftNickNameGroup.setOnlineLayoutVisibility(View.VISIBLE);
                comLeftNickNameGroup.setLevelVisibility(View.VISIBLE);
                comLeftNickNameGroup.setVisibility(View.GONE);
                comLeftNickNameGroup.setNickNameMaxWidth((int)GameEnv.getInstance().getContext().getResources().getDimension(AppResources.DimenIds.nickname_max_width));
                comRoleDescGroup.setVisibility(View.GONE);
                comExtraDescGroup.setVisibility(View.GONE);
                contact_target_distance.setVisibility(View.GONE);
                relation.setVisibility(View.GONE);
                team.setVisibility(View.GONE);
                watchBattleButton.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
                official_name.setVisibility(View.GONE);
                if(data instanceof Contact){
                    Contact contact = (Contact)data;
                    profession.setVisibility(View.GONE);

                    comAvatarViewGroup.setVisibility(View.VISIBLE);
                    // The group avatar replaces the single one: avatar becomes INVISIBLE so it
                    // still takes its space, while the grid view is shown and filled by
                    // AvatarGridBinder.
                    avatar.setVisibility(View.INVISIBLE);
                    comAvatarViewGroup.setSexVisibility(View.GONE);
                    comAvatarViewGroup.setAvatarBorderVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    AvatarGridBinder.bindAvatarGrid(contact, avatarView, AppResources.ArrayIds.contact_self_group_avatar_size);

                    // Shows the role name followed by the member count in grey; for example, a
                    // group named Squad with 5 members reads Squad(5).
                    official_name.setVisibility(View.VISIBLE);
                    // the role name is escaped so it is shown as plain text inside the markup
                    official_name.setText(Html.fromHtml("<html>"+TextUtils.htmlEncode(String.valueOf(contact.f_roleName)) + "<font color='#9a9a9a'>(" + contact.f_friendGroupCount +")</font>"+"</html>"));
                    profession.setVisibility(View.GONE);
                    chatButton.setVisibility(View.GONE);

                    comLeftNickNameGroup.setNickNameColor(ContextCompat.getColor(context, AppResources.ColorIds.c3));
                    int color = SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color);
                    comLeftNickNameGroup.highlightNickName(color, keyword);
                }

                // The click handler casts data to Contact; type 2 is only assigned to Contacts, so
                // the cast matches getItemViewType.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Contact groupItem = (Contact)data;
                        Role currentRole =  AccountMgr.getInstance().getCurrentRole();
                        long myRoleId = currentRole != null ? currentRole.f_roleId : 0;
                       // Only group contacts open a chat. A stored friendship between the current
                       // role and the group is reused. When none exists, one is built as a group
                       // ship, marked with f_belongToType 1 and saved, and the contact is saved as
                       // well before ChatActivity starts. Without a current role the role id is 0.
                       if (groupItem.f_groupType > 0) {
                            // 跳转到对应 群组的 聊天界面
                           RoleFriendShip friendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRole != null ? currentRole.f_roleId : 0, groupItem.f_roleId);
                           if (friendShip == null) {
                               friendShip = RoleFriendShip.getGroupShip(groupItem, myRoleId, true);
                               friendShip.f_belongToType = 1;
                               RoleFriendShipStorage.getInstance().addOrUpdate(friendShip);
                           }
                           ContactStorage.getInstance().addOrUpdate(groupItem);

                            ChatActivity.startChatWithShip(((Activity) context), myRoleId, groupItem.f_roleId, groupItem.f_friendGroupCountStr, friendShip, null);

                        }
                    }
                });
                break;
            }
            case 3:{
                // bean.param is a JSON object whose groupId and groupType are read as strings and
                // then parsed. Example: {"groupId":"123","groupType":"2"} gives 123 and 2. For an
                // empty param both values stay 0 and an error is logged.
                final SearchResultContentBean bean = (SearchResultContentBean)items.get(position);
                ImageLoadHelper.displayWithPlaceholder(bean.icon, groupHolder.icon, AppResources.Drawable2.sns_default);
                groupHolder.name.setText(highlightKeyword(bean.name, keyword));
                groupHolder.online.setText(bean.desc);
                long groupId = 0;
                int groupType = 0;
                if (!TextUtils.isEmpty(bean.param)) {
                    try {
                        JSONObject item = new JSONObject(bean.param);
                        groupId = JsonUtil.parseLong(item.optString("groupId"));
                        groupType = (int) JsonUtil.parseLong(item.optString("groupType"));
                    } catch (JSONException e) {
                        // The JSONException can only come from the constructor, since optString
                        // does not throw, so malformed JSON leaves both ids at 0.
                        e.printStackTrace();
                    }
                } else {
                    TLog.e(TAG, "group param is empty");
                }

                final long finalGroupId = groupId;
                final int finalGroupType = groupType;
                    view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside new-common games a current role is required and a missing one
                        // aborts the tap; otherwise role id 0 is passed. The listener hears
                        // "group" only after the chat start call.
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (!GameManager.isNewCommon() && role == null) {
                            TLog.e(TAG, "role is null");
                            return;
                        }
                        ChatActivity.startGroupChat((Activity) context, role != null ? role.f_roleId : 0, finalGroupId, finalGroupType);
                        if (null != listener) {
                            listener.onMoreClick("group", keyword);
                        }
                    }
                });
                break;
            }
            case 4:
                break;
            case 5:{
                // A button row holds up to two entries. Each one opens its own param through
                // UriRouter and then reports "button" to the listener.
                final ButtonItem item = (ButtonItem) items.get(position);
                ImageLoadHelper.displayWithPlaceholder(item.iconUrl1, buttonHolder.icon1, AppResources.Drawable2.sns_default);
                buttonHolder.text1.setText(highlightKeyword(item.name1, keyword));
                buttonHolder.layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.open(context, item.param1);
                        if (null != listener) {
                            listener.onMoreClick("button", keyword);
                        }
                    }
                });

                // An empty second name hides the second slot but keeps its space. Its listener is
                // cleared so a reused row cannot open the previous item's link.
                if (TextUtils.isEmpty(item.name2)) {
                    buttonHolder.layout2.setVisibility(View.INVISIBLE);
                    buttonHolder.layout2.setOnClickListener(null);
                } else {
                    buttonHolder.layout2.setVisibility(View.VISIBLE);
                    ImageLoadHelper.displayWithPlaceholder(item.iconUrl2, buttonHolder.icon2, AppResources.Drawable2.sns_default);
                    buttonHolder.text2.setText(highlightKeyword(item.name2, keyword));
                    buttonHolder.layout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriRouter.open(context, item.param2);
                            if (null != listener) {
                                listener.onMoreClick("button", keyword);
                            }
                        }
                    });
                }
                break;
            }
            case 6:{
                final CommonHeaderItem item = HeaderItemAdapter.toHeaderItem(((SearchStrangerBean) items.get(position)).contact);

                strangerItemHolder.view.bindItem(context, item);

                strangerItemHolder.view.setNickNameColor(ContextCompat.getColor(context, AppResources.ColorIds.c3));
                int color = SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color);
                strangerItemHolder.view.highlightNickName(color, keyword);

                strangerItemHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComAvatarViewGroup.jumpByItem(context, item);
                    }
                });
                break;
            }
            case 7:{
                final CircleItem circleItem = (CircleItem) items.get(position);
                ImageRequests.loadImage(circleItem.iconUrl, circleHolder.icon);
                // Name, description and display id are all highlighted against the keyword.
                circleHolder.name.setText(highlightKeyword(circleItem.name, keyword));
                circleHolder.desc.setText(highlightKeyword(circleItem.desc, keyword));
                circleHolder.circleId.setText(highlightKeyword(circleItem.displayId, keyword));
                circleHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A circle without param only logs. Otherwise the listener hears "circle"
                        // first, then the circle opens with the long read from param under
                        // "cleId".
                        if (circleItem.param == null) {
                            TLog.i(TAG, "param is null");
                        } else  {
                            if (null != listener) {
                                listener.onMoreClick("circle", keyword);
                            }
                            CircleActivity.start(context, JsonUtil.getLong(circleItem.param, "cleId"));
                        }
                    }
                });
                break;
            }
            case 8:{
                final SearchLiveBean item = (SearchLiveBean) items.get(position);
                // A null live item returns the view without binding it.
                if (item == null) { return view; }

                liveHolder.liveName.setText(highlightKeyword(item.name, keyword));
                liveHolder.anchorName.setText(highlightKeyword(item.desc, keyword));
                ImageRequests.loadImage(item.icon, liveHolder.anchorIcon);
                // Tapping opens the JSON that item.function produces through UriRouter.openJson.
                liveHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.openJson(context, item.function.getJson());
                    }
                });
                break;
            }
            case 9:{
                final SearchFeedBean item = (SearchFeedBean) items.get(position);
                // When the bean or its feed is missing, the view keeps whatever it showed before.
                if (item != null && item.feedItem != null){
                    feedItemView.setFeedItem(item.feedItem);
                    // The theme search color and the keyword are passed to the feed view after
                    // setFeedItem, so highlighting works on the new feed.
                    feedItemView.onTextAction(SkinThemeManager.getInstance().getThemeColor(context, AppResources.StyleIds.SkinTheme_search_key_color), keyword);
                }
                break;
            }
            case 10:
                final SearchMoreUtils.MoreTextProvider cb = (SearchMoreUtils.MoreTextProvider) items.get(position);
                if (cb != null && moreViewHolder != null){

                    moreViewHolder.textView.setText(cb.getMoreText());

                    // The container opens SearchActivity with 1, the provider's game id cast to
                    // int, and the current keyword.
                    moreViewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchActivity.start(context, 1, (int)cb.gameId, keyword);
                        }
                    });
                }
                break;
            // getItemViewType only returns values from 0 to 10, so this branch is reached only for
            // a value outside that range and returns whatever the first switch chose.
            default:
                return view;
        }

        return view;
    }

    /**
     * Cached child views of a section header row: its title, more link, icon and top divider.
     */
    static class ColumnItemHolder {
        public TextView name;
        public TextView more;
        public ImageView icon;
        public View divider;
    }

    /**
     * Cached views of a single contact row: the shared header view and its chat button.
     */
    static class FriendItemHolder {
        public CommonLeftView view;
        public Button chatButton;
    }

    static class StrangerItemHolder {
        public CommonLeftView view;
    }

    static class GroupItemHolder {
        public ImageView icon;
        public TextView name;
        public TextView online;
    }

    /**
     * Views for the two side-by-side entries of a button row; the second slot can be hidden.
     */
    static class ButtonItemHolder {
        View layout1;
        ImageView icon1;
        TextView text1;
        View layout2;
        ImageView icon2;
        TextView text2;
    }

    static class CircleItemHolder {
        RelativeLayout layout;
        CircleImageView icon;
        TextView name;
        TextView desc;
        TextView circleId;
        ImageView arrow;
    }


    static class LiveItemHolder {
        RelativeLayout layout;
        CircleImageView anchorIcon;
        TextView liveName;
        TextView anchorName;
        ImageView arrow;
    }

    @Override
    public void onItemAvatarClick(FeedItem feedItem) {
        MomentNavigator.openMomentByWrapper((Activity)context, contextWrapper, feedItem.f_userId, feedItem.f_jumpType);
    }

    @Override
    public void onReplyAction(int action, long feedId) {
        if (context != null) {
            SingleMomentActivity.launch(context, contextWrapper.scene, action, feedId);
        }
    }

    @Override
    public void onCommentRemoved(long feedId) {
    }

    @Override
    public void onPraiseChanged(long userId, int jumpType) {
        MomentNavigator.openMomentByWrapper((Activity)context, contextWrapper, userId, jumpType);
    }

    @Override
    public void onBlockUser(final long userId) {//屏蔽用户
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(context.getResources().getString(AppResources.StringIds.moment_feed_addblack));
        dialog.setRightClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        MomentNavigator.sendMomentById(userId);
                    }
                });
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onItemComment(FeedItem feedItem) {
        // Hands the feed to the popup built in initContextWrapper, which shows the actions for it.
        momentHelper.showActions(feedItem);
    }

    @Override
    public void onCommentReply(long feedId, CommentItem comment) {
        // Sends the reply as a comment add request for the wrapper's game. This method does not
        // touch the list; rows change only when eventProc handles the comment event.
        CommentAddRequest cmd = new CommentAddRequest(comment, contextWrapper.gameId, feedId);
        SceneCenter.getInstance().send(cmd);
    }

    @Override
    public void onCommentReport(long feedId, CommentItem comment) {

    }

    @Override
    public void onItemShare(FeedItem feedItem) {
    }

    @Override
    public void onItemAction(ContextWrapper wrapper, FeedItem feedItem) {
    }

    @Override
    public void onItemDelete(FeedItem feedItem) {

    }

    @Override
    public void onCommentSetTop(CommentContext context, CommentItem feedItem) {

    }

    @Override
    public void onLikeClick(FeedItem item) {
        // Toggles the like state: f_isLike 0 sends 1, and any other value sends 0. For DNF-IP
        // games with a positive sub-game id, the main role of that sub game replaces the current
        // role. A missing role in either case gives role id 0. The list is not changed here; like
        // changes reach rows through ON_STG_FEED_LIKE_MOD in eventProc.
        int like = item.f_isLike == 0 ? 1 : 0;
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (GameManager.isDNFIP()) {
            int gameId = AccountMgr.getInstance().getCurrentSubGameId();
            if (gameId > 0) currentRole = RoleManager.getInstance().getMainRoleByGameId(gameId);
        }
        long roleId = currentRole == null ? 0L : currentRole.f_roleId;
        LikeMomentScene scene = new LikeMomentScene(item.f_gameId,
                contextWrapper.userId, contextWrapper.nickName,
                roleId, item.f_feedId,
                like);
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentDelete(CommentItem comment) {

    }

    @Override
    public void onCommentDeleted(long feedId, CommentItem comment) {
        // Sends the delete with the wrapper's game and user ids; the row itself is removed only
        // when ON_STG_FEED_ITEM_DEL or a comment event is handled.
        DeleteCommentScene cmd = new DeleteCommentScene(contextWrapper.gameId, contextWrapper.userId, feedId, comment);
        SceneCenter.getInstance().send(cmd);
    }

    /**
     * Updates the row showing the same feed as item, using FeedManager's cached copy rather than
     * item itself; without a cached copy nothing happens. Only the first matching row is updated.
     * The cached copy parses the changed part on the calling thread. Then on the UI thread the
     * row's own FeedItem takes the change through setAlter, and the view is rebound only if it is
     * visible.
     */
    public void refreshFeedItem(final FeedItem item, final int type) {//刷新具体item
        if (item != null) {
            FeedItem same = FeedManager.getInstance().getItemById(item.f_feedId);
            if (same != null) {
                for (int i = 0; i < items.size(); ++i) {
                    FeedItem feed = null;
                    Object data = items.get(i);
                    if (data instanceof SearchFeedBean) {
                        feed = ((SearchFeedBean)data).feedItem;
                    }

                    if (feed == null || same.f_feedId != feed.f_feedId) {
                        continue;
                    }

                    same.parseFeedData(type);
                    if (context != null) {
                        final int finalI = i;
                        final FeedItem finalSame = same;
                        final FeedItem finalFeed = feed;
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                View v = getChildViewAt(finalI);
                                finalFeed.setAlter(finalSame, type);
                                // getChildViewAt returns null for rows scrolled off screen; those
                                // show the altered FeedItem the next time getView binds them,
                                // since the bean holds the same object.
                                if (v != null && v instanceof FeedItemView) {
                                    ((FeedItemView)v).bindFeedItem(finalFeed, type);
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Converts an adapter position to the ListView's visible child. Header views shift positions,
     * and children are counted from the first visible position. Example: with one header, idx 5
     * becomes 6; with positions 4 to 10 visible, that is child 2. Returns null when no ListView is
     * set or the row is off screen.
     */
    public View getChildViewAt(int idx) {
        View view = null;
        if (listView != null) {
            idx += listView.getHeaderViewsCount();
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if (idx >= first && idx <= last) {
                view = listView.getChildAt(idx - first);
            }
        }
        return view;
    }

    /**
     * Looks for the first feed row with this id, and ids of 0 or below return false at once. The
     * removal is posted to the UI thread, so true means a matching row was found, not that it is
     * already gone. With a null context nothing is posted, but true is still returned.
     */
    public boolean removeFeedItem(long feedId) {
        if (feedId > 0) {
            for (int i = 0; i < items.size(); i++) {
                FeedItem fItem;
                Object data = items.get(i);
                if (data instanceof SearchFeedBean) {
                    fItem = ((SearchFeedBean)data).feedItem;
                } else {
                    fItem = null;
                }
                if (fItem != null && fItem.f_feedId == feedId) {
                    if (context != null) {
                        final int finalI = i;
                        final Object finalData = data;
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // The list can change before the posted runnable runs, for example
                                // through updateData, so the captured index is checked to still
                                // hold the same row.
                                if (finalI < items.size() && items.get(finalI) == finalData) {
                                    items.remove(finalI);
                                }
                                // notifyDataSetChanged runs even when the check above fails, so
                                // the list redraws either way.
                                notifyDataSetChanged();
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
