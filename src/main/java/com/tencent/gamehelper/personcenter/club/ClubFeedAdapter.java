/*
 * Turns a club page's JSON response into rows for a ListView and keeps those rows in step with
 * feed events. parseItems builds three sections in a fixed order: the owner's moments, the
 * circle's moments (with a header row), and articles. Each section may end with a "more" row.
 * setItems stores the rows in items2, and getItemViewType and createViewHolder map each row kind
 * to a view. The constructor registers for storage events so that eventProc can refresh rows
 * through updateFeedItem or drop them through removeFeedItem. Feed and comment actions are
 * answered by sending network scenes or opening moment screens, using ids carried in
 * contextWrapper2.
 */
package com.tencent.gamehelper.personcenter.club;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.ClubMainPageScene;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.personcenter.club.data.ClubCircleInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMainMoreInfo;
import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.feed.BaseFeedListAdapter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.search.SearchHistoryExAdapter;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the feed and comment callback interfaces itself, so initListeners can hand this
 * adapter to contextWrapper2 as both listeners. Rows come only from items2, not from any list kept
 * by the base class.
 */
public class ClubFeedAdapter extends BaseFeedListAdapter<IMomentFeedItem> implements EventListener2, FeedActionListener, CommentActionListener {
    private static final String LOG_TAG = "clubdev|" + ClubFeedAdapter.class.getSimpleName();

    /**
     * Holds the event subscriptions made in the constructor; it is created only when the
     * constructor gets past its null check.
     */
    private EventRegistrar eventCenter;

    /**
     * Backing list for getCount, getItem and every lookup by position; setItems replaces its
     * contents and removeFeedItem shrinks it on the UI thread.
     */
    private List<IMomentFeedItem> items2 = new ArrayList<>();

    private Context context;

    /**
     * Used only by getVisibleView to find a row's on-screen child; the base class receives the
     * same ListView separately.
     */
    private ListView listView2;

    /**
     * Created in initListeners and used by onItemComment to show the action popup for a feed.
     */
    private FeedActionPopup feedActionHandler;

    private SearchHistoryExAdapter.HISTORY_TYPE historyType;

    /**
     * Starts as the wrapper passed to the constructor, but initListeners replaces it with a new
     * one when that was null.
     */
    private ContextWrapper contextWrapper2;

    /**
     * Stored by setItems and handed to the news listener when an info click event arrives.
     */
    private String newsSourceId;

    private NewsClickListener newsListener;

    interface NewsClickListener {
        public void onNewsClick(String category, String sourceId);
    }

    /**
     * With a null activity the constructor logs and stops early, so no events are registered,
     * initListeners never runs and the local fields stay unset.
     */
    public ClubFeedAdapter(Activity context, ListView listView, ContextWrapper contextWrapper) {
        super(context, listView, contextWrapper);
        if (context == null) {
            TLog.e(LOG_TAG, "context is null");
            return;
        }
        // Once past the null check, the fields and event registrations are set up before
        // initListeners, which needs context and contextWrapper2.
        historyType = SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL;
        this.context = context;
        this.listView2 = listView;
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_INFO_CLICKED, this);
        eventCenter.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventCenter.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventCenter.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        contextWrapper2 = contextWrapper;
        initListeners();
    }

    @Override
    public void eventProc(EventId id, Object data) {
        // Drops every event once the activity is finishing or destroyed, and always when the
        // constructor stopped early with a null context, so no row or view is touched for a dead
        // screen.
        if (context == null || !(context instanceof Activity) || ((Activity)context).isFinishing() || ((Activity)context).isDestroyed()) {
            return;
        }
        switch (id) {
            case ON_STG_INFO_CLICKED:
                // Posts the callback to the main thread because the event may be delivered from
                // another thread; the source id is read when the runnable runs, not when the event
                // arrives.
                ThreadUtils.MainHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (newsListener != null) {
                            newsListener.onNewsClick("news", newsSourceId);
                        }
                    }
                });
                break;
            case ON_STG_FEED_LIKE_MOD:
                // The second argument tells updateFeedItem which kind of change happened: 2 for a
                // like here, 3 for comment events and 1 for a whole-item change.
                updateFeedItem((FeedItem) data, 2);
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                // Comment events carry a map rather than a FeedItem; the feed sits under the
                // "feed" key and the event is ignored when it is missing.
                HashMap map = (HashMap) data;
                FeedItem feedItem = (FeedItem) map.get("feed");
                if (feedItem != null) {
                    updateFeedItem(feedItem, 3);
                }
                break;
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD:
                FeedItem feedItem2 = (FeedItem) data;
                // Item changes are applied only to feeds owned by the user whose club page this
                // is.
                if (feedItem2.f_userId == contextWrapper2.friendUserId) {
                    updateFeedItem(feedItem2, 1);
                }
                break;
            case ON_STG_FEED_ITEM_DEL: {
                // Delete events carry just the feed id, boxed as a Long.
                Long feedId = (Long) data;
                removeFeedItem(feedId);
                break;
            }
            default:
                break;
        }
    }

    private void initListeners() {
        // Falls back to an empty wrapper so the listener fields and the popup below always have a
        // wrapper to work with.
        if (contextWrapper2 == null) {
            contextWrapper2 = new ContextWrapper();
        }
        contextWrapper2.adapterListener = this;
        contextWrapper2.commentListener = this;
        // The popup takes the activity cast from context, so the constructor must have been given
        // an Activity, which its signature ensures.
        feedActionHandler = new FeedActionPopup((Activity)context, contextWrapper2);
    }

    @Override
    public void bindListView(ListView listView) {

    }

    /**
     * Replaces all rows at once; clearing before addAll means no rows from the previous response
     * survive, and notifyDataSetChanged makes the ListView redraw from the new list.
     */
    public void setItems(String newsSourceId, List<IMomentFeedItem> list) {
        this.newsSourceId = newsSourceId;
        items2.clear();
        items2.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public DeprecatedNetScene buildRequest() {
        // Reads the inherited contextWrapper rather than contextWrapper2 and always asks for page
        // "0".
        return new ClubMainPageScene(contextWrapper.friendUserId, contextWrapper.clubid, "0");
    }

    /**
     * Joins the three sections in a fixed order: moments, then circle moments, then articles. A
     * section that is missing or fails to parse adds nothing, and a null input gives an empty
     * list.
     */
    @Override
    public List<IMomentFeedItem> parseItems(JSONObject jsonObject) {
        ArrayList list = new ArrayList<>();
        if (jsonObject != null) {
            ArrayList<ClubMomentItem> moments = parseMoments(jsonObject);
            if (moments != null) {
                list.addAll(moments);
            }
            ArrayList<ClubMomentItem> circleMoments = parseCircleMoments(jsonObject);
            if (circleMoments != null) {
                list.addAll(circleMoments);
            }
            ArrayList<ClubMomentItem> articles = parseArticles(jsonObject);
            if (articles != null) {
                list.addAll(articles);
            }
        }
        return list;
    }

    /**
     * Returns null when the "momentInfos" object is absent, which parseItems treats as no section.
     */
    private ArrayList<ClubMomentItem> parseMoments(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject momentInfos = jsonObject.optJSONObject("momentInfos");
        if (momentInfos == null) {
            return null;
        }
        ArrayList<ClubMomentItem> list = new ArrayList<>();
        try {
            // getJSONArray throws when "list" is missing; the catch then returns the rows built so
            // far, which is an empty list in that case.
            JSONArray jsonArray = momentInfos.getJSONArray("list");
            // Every row copies the section's hasMore flag. For example, two moments with hasMore 1
            // give two rows of type 3 followed by one "more" row of type 8.
            int hasMore = momentInfos.optInt("hasMore");
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                feedItem.parseFeedData();
                ClubMomentItem momentItem = new ClubMomentItem();
                momentItem.itemType = 3;
                momentItem.hasMore = hasMore;
                momentItem.feedItem = feedItem;
                list.add(momentItem);
            }
            if (hasMore > 0) {
                list.add(createMoreItem(3, "", "0"));
            }
            return list;
        } catch (Exception e) {
            // keep the items parsed so far
            return list;
        }
    }

    private ArrayList<ClubMomentItem> parseCircleMoments(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Reads the "cleMomentInfos" key exactly as written and returns null when it is absent.
        JSONObject circleMomentInfos = jsonObject.optJSONObject("cleMomentInfos");
        if (circleMomentInfos == null) {
            return null;
        }
        ArrayList<ClubMomentItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = circleMomentInfos.getJSONArray("list");
            int hasMore = circleMomentInfos.optInt("hasMore");
            // The header row is added only when the section has at least one moment and
            // createCircleHeader can build one from the cached contact.
            if (jsonArray.length() > 0) {
                ClubMomentItem headerItem = createCircleHeader();
                if (headerItem != null) {
                    list.add(headerItem);
                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                feedItem.parseFeedData();
                ClubMomentItem momentItem = new ClubMomentItem();
                momentItem.itemType = 5;
                momentItem.hasMore = hasMore;
                momentItem.feedItem = feedItem;
                list.add(momentItem);
            }
            // The "more" row carries the circle's id and name taken from the cached contact. Both
            // stay empty strings when the contact or its club info is missing, or when the circle
            // info cannot be parsed.
            if (hasMore > 0) {
                String circleId = "";
                String circleName = "";
                AppContact appContact = AppContactManager.getInstance().getAppContact(contextWrapper.friendUserId);
                if (appContact != null && !TextUtils.isEmpty(appContact.f_clubinfo)) {
                    // Checks f_clubinfo for emptiness but parses f_circleinfo, the same pairing
                    // createCircleHeader uses.
                    ClubCircleInfo circleInfo = ClubCircleInfo.parseCircleInfo(appContact.f_circleinfo,
                            appContact.f_userId, appContact.f_avatar);
                    if (circleInfo != null) {
                        circleId = String.valueOf(circleInfo.circleid);
                        circleName = circleInfo.circlename;
                    }
                }
                list.add(createMoreItem(5, circleName, circleId));
            }
            return list;
        } catch (Exception e) {
            // keep the items parsed so far
            return list;
        }
    }

    private ArrayList<ClubMomentItem> parseArticles(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject article = jsonObject.optJSONObject("article");
        if (article == null) {
            return null;
        }
        // The article section's "more" flag comes from isFinish; every article row stores it as
        // hasMore, and a value above zero appends a "more" row of type 6.
        int isFinish = article.optInt("isFinish");
        // Uses optJSONArray rather than getJSONArray, so a missing or empty list returns null
        // without throwing, and entries that are not objects are skipped.
        JSONArray array = article.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return null;
        }
        ArrayList<ClubMomentItem> list = new ArrayList<>(0);
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemObject = array.optJSONObject(i);
            if (itemObject != null) {
                InformationBean bean = new InformationBean(itemObject);
                ClubMomentItem articleItem = new ClubMomentItem();
                articleItem.itemType = 6;
                articleItem.informationBean = bean;
                articleItem.hasMore = isFinish;
                list.add(articleItem);
            }
        }
        if (isFinish > 0) {
            list.add(createMoreItem(6, "", "0"));
        }
        return list;
    }

    /**
     * Builds the type 4 header shown above circle moments. It returns null when there is no
     * wrapper, no cached contact, or empty club info, and the caller then omits the header.
     */
    private ClubMomentItem createCircleHeader() {
        if (contextWrapper == null) {
            return null;
        }
        AppContact appContact = AppContactManager.getInstance().getAppContact(contextWrapper.friendUserId);
        if (appContact == null || TextUtils.isEmpty(appContact.f_clubinfo)) {
            return null;
        }
        ClubMomentItem headerItem = new ClubMomentItem();
        headerItem.circleInfo = ClubCircleInfo.parseCircleInfo(appContact.f_circleinfo, appContact.f_userId, appContact.f_avatar);
        headerItem.itemType = 4;
        return headerItem;
    }

    /**
     * Every "more" row has item type 8; moreType records which section it expands (3, 5 or 6) and
     * selects the label. Any other value leaves moreStr unset. For type 5 the circle name is
     * placed inside the label.
     */
    private ClubMomentItem createMoreItem(int moreType, String circleName, String moreId) {
        ClubMomentItem moreItem = new ClubMomentItem();
        ClubMainMoreInfo moreInfo = new ClubMainMoreInfo();
        if (moreType == 6) {
            moreInfo.moreStr = "\u66f4\u591aTA\u7684\u4f5c\u54c1";
        } else if (moreType == 3) {
            moreInfo.moreStr = "\u66f4\u591aTA\u7684\u52a8\u6001";
        } else if (moreType == 5) {
            moreInfo.moreStr = "\u66f4\u591a" + circleName + "\u7684\u52a8\u6001";
        }
        moreInfo.moreid = moreId;
        moreInfo.moretype = moreType;
        moreItem.itemType = 8;
        moreItem.moreInfo = moreInfo;
        return moreItem;
    }

    @Override
    public void loadFirstPage() {
    }

    @Override
    public void loadNextPage() {
    }

    @Override
    public void refreshData() {
    }

    /**
     * Always returns true; the loading hooks around it do nothing, since rows arrive only through
     * setItems.
     */
    @Override
    public boolean onItemsLoaded(List<IMomentFeedItem> data, JSONObject jsonObject) {
        boolean prepend = true;

        return prepend;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns the club types 0 to 8 and the information view types 0 to 19
        // offset by 100; the count must stay above every one of them, or ListView recycling fails.
        return 100 + 20;
    }

    @Override
    public Object getItem(int i) {
        return items2.get(i);
    }

    @Override
    public int getCount() {
        return items2.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows that are not ClubMomentItem map to 0. Type 0 is checked before informationBean, so a
     * type 0 row stays 0 even when it has a bean. For example, an article whose bean has f_type 2
     * maps to 102, and createViewHolder turns that back into info view type 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object item = items2.get(position);
        if (item instanceof ClubMomentItem) {
            ClubMomentItem clubItem = (ClubMomentItem) item;
            int clubType = clubItem.getItemType();
            if (clubType == 0) {
                type = 0;
            }else if (clubItem.informationBean != null) {
                // information items use their own view type offset by 100
                type = clubItem.informationBean.f_type + 100;
            }else {
                type = clubItem.getItemType();
            }
        }
        return type;
    }

    /**
     * Builds a holder for the type from getItemViewType; any type without a branch, such as 6 or 7
     * without a bean, gets a bare TextView holder.
     */
    public ClubViewHolder createViewHolder(ViewGroup viewGroup, int itemType) {
        ClubViewHolder holder = null;

        if (itemType == 0 || itemType == 3 || itemType == 5) {
            View hotFeedView = null;
            // Type 0 shows the loading footer layout; types 3 and 5 share the feed item view.
            if (itemType == 0) {
                hotFeedView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.loading_foot, viewGroup, false);
            }else {
                // momentUIType 1 selects the moment2 feed view; any other value uses the older
                // feed view class. Both are bound to the activity and contextWrapper2 before use.
                if (contextWrapper2.momentUIType == 1) {
                    hotFeedView = LayoutInflater.from(context).inflate((AppResources.LayoutIds.feed_item_view2), viewGroup, false);
                    FeedItemView hotFeedItemView = (FeedItemView) hotFeedView;
                    hotFeedItemView.bind((Activity) context, contextWrapper2);
                }else {
                    hotFeedView = LayoutInflater.from(context).inflate((AppResources.LayoutIds.feed_item_view), viewGroup, false);
                    com.tencent.gamehelper.ui.moment.feed.FeedItemView hotFeedItemView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) hotFeedView;
                    hotFeedItemView.bind((Activity)context,contextWrapper2);
                }
            }
            holder = new ClubFeedHolder(hotFeedView);
        } else if (itemType == 1) {
            View hotTopView = new ClubTopView(context);
            hotTopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubTopViewHolder(hotTopView);
        }else if (itemType == 2) {
            View hotComView = new ClubScheduleView(context);
            hotComView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubScheduleViewHolder(hotComView);
        }else if (itemType == 4) {
            View clubHeaderView = new ClubCircleTopView(context);
            clubHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubCircleHolder(clubHeaderView);
        }else if (itemType == 8) {
            View moreView = new ClubMoreView(context);
            moreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ClubMoreViewHolder(moreView);
        }else if (itemType >= 100) {
            InfoItemData itemData = new InfoItemData();
            itemData.viewType = itemType - 100;
            InfoItemView headlineInfoItemView = InfoItemData.createItemView(this.context, itemData);
            AdapterParams adapterParams = new AdapterParams();
            adapterParams.gameInfo = AccountMgr.getInstance().getCurrentGameInfo();
            adapterParams.channels = new ArrayList<>();
            Channel model = new Channel();
            model.type = "text";
            model.channelName = "";
            adapterParams.channel = model;
            headlineInfoItemView.bindData(adapterParams);
            holder = new ClubInfoViewHolder(headlineInfoItemView);
        }else {
            TextView stubText = new TextView(context);
            holder = new ClubViewHolder(stubText);
        }
        return holder;
    }

    /**
     * Only ClubMomentItem rows are bound; other rows keep an unbound holder view.
     */
    public void bindViewHolder(ClubViewHolder viewHolder, int position) {
        IMomentFeedItem item = items2.get(position);
        if (viewHolder instanceof ClubViewHolder && item instanceof ClubMomentItem) {
            viewHolder.bind((ClubMomentItem) item);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View newView = null;
        int itemType = getItemViewType(position);
        ClubViewHolder clubViewHolder = createViewHolder(viewGroup, itemType);
        bindViewHolder(clubViewHolder, position);
        newView = clubViewHolder.itemView;
        return newView;
    }

    @Override
    public void onItemAvatarClick(FeedItem feedItem) {
        // Opens the moment screen for the feed's author, using the feed's jump type.
        MomentNavigator.openMomentByWrapper((Activity)context, contextWrapper2, feedItem.f_userId, feedItem.f_jumpType);
    }

    @Override
    public void onItemComment(FeedItem feedItem) {
        // Comment taps open the action popup rather than a comment box; feedActionHandler is set
        // only when initListeners ran.
        feedActionHandler.showActions(feedItem);
    }

    @Override
    public void onItemShare(FeedItem feedItem) {

    }

    @Override
    public void onItemDelete(FeedItem item) {

    }

    @Override
    public void onReplyAction(int type, long refreshCmtID) {
        if (context != null) {
            // Opens the single-moment screen for the wrapper's scene, passing the reply type and
            // the id of the comment to refresh.
            SingleMomentActivity.launch(context, contextWrapper2.scene, type, refreshCmtID);
        }
    }

    @Override
    public void onItemAction(ContextWrapper momentContext, FeedItem item) {

    }

    @Override
    public void onCommentRemoved(long feedId) {

    }

    @Override
    public void onCommentDelete(CommentItem targetItem) {

    }

    @Override
    public void onPraiseChanged(long feedId, int userId) {
        // Passes the feed id and the user id to MomentNavigator, in the same way as an avatar
        // click.
        MomentNavigator.openMomentByWrapper((Activity)context, contextWrapper2, feedId, userId);
    }

    @Override
    public void onBlockUser(long userId) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        // 8 equals View.GONE, so the dialog has no title.
        dialog.setTitleVisibility(8);
        int btnTextColor = AppResources.ColorIds.r_btn_orange_orange;
        dialog.setRightButtonBackground(btnTextColor);
        String msg =context.getResources().getString(AppResources.StringIds.moment_feed_addblack);
        dialog.setContent(msg);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocking happens only on confirm: the dialog closes, then MomentNavigator is
                // called with the user id. The cast to BaseActivity below requires the hosting
                // activity to extend it.
                dialog.dismiss();
                MomentNavigator.sendMomentById(userId);
            }
        });
        dialog.show(((BaseActivity)context).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentReply(long feedId, CommentItem item) {
        // Sends the reply through SceneCenter using the wrapper's game id. This adapter changes no
        // row here; the count changes when a comment event reaches eventProc.
        CommentAddRequest commentRequest = new CommentAddRequest(item, contextWrapper2.gameId, feedId);
        SceneCenter.getInstance().send(commentRequest);
    }

    @Override
    public void onCommentSetTop(CommentContext commentContext, CommentItem item) {

    }

    @Override
    public void onCommentReport(long feedId, CommentItem item) {

    }

    @Override
    public void onCommentDeleted(long feedId, CommentItem item) {
        // Deletion is sent as a scene carrying the wrapper's game and user ids; rows are untouched
        // here.
        DeleteCommentScene deleteRequest = new DeleteCommentScene(contextWrapper2.gameId, contextWrapper2.userId, feedId, item);
        SceneCenter.getInstance().send(deleteRequest);
    }

    @Override
    public void onLikeClick(FeedItem feedItem) {
        // Toggles the like state: a feed with f_isLike 0 sends 1 (like), and any other value sends
        // 0 (unlike).
        int likeType = (feedItem.f_isLike == 0) ? 1:0;
        Role mRole = AccountMgr.getInstance().getCurrentRole();
        // Sends role id 0 when no role is selected.
        long roleId = (mRole == null) ? 0:mRole.f_roleId;
        LikeMomentScene likeScene = new LikeMomentScene(feedItem.f_gameId, contextWrapper2.userId, contextWrapper2.nickName, roleId, feedItem.f_feedId, likeType);
        SceneCenter.getInstance().send(likeScene);
    }

    /**
     * Refreshes a row from FeedManager's copy of the feed. Nothing happens if the feed is not
     * cached or no ClubMomentItem row has the same feed id. Only the first match is updated.
     */
    public void updateFeedItem(FeedItem feedItem, int clickType) {
        if (feedItem == null) {
            return;
        }
        // The cached copy, not the event's object, supplies the new state, so events for feeds
        // missing from FeedManager change nothing.
        FeedItem newItem = FeedManager.getInstance().getItemById(feedItem.f_feedId);
        if (newItem == null) {
            return;
        }

        for (int i = 0; i < items2.size(); i++) {
            Object item = items2.get(i);
            FeedItem fItem = item instanceof ClubMomentItem ? ((ClubMomentItem)item).feedItem : null;
            if (fItem != null && newItem.f_feedId == fItem.f_feedId) {
                // The cached item is parsed for the change type on the calling thread, before the
                // UI runnable merges it into the row's own FeedItem.
                newItem.parseFeedData(clickType);
                final int position = i;
                final FeedItem finalItem = fItem;
                // With a null context nothing is posted, yet the loop still stops at the first
                // match.
                if (context != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setAlter changes the FeedItem that sits in items2, so a row that is
                            // off screen shows the change the next time getView binds it. Only a
                            // visible moment2 FeedItemView is rebound at once.
                            View view = getVisibleView(position);
                            finalItem.setAlter(newItem, clickType);
                            if (view != null && view instanceof FeedItemView) {
                                ((FeedItemView) view).bindFeedItem(finalItem, clickType);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Returns the on-screen child for an adapter position, or null when it is scrolled out or no
     * ListView is set. For example, with one header view, position 5 and first visible position 4,
     * index is 6 and child 2 is returned.
     */
    public View getVisibleView(int position) {
        View view = null;
        if (listView2 == null) {
            return view;
        }
        // ListView positions count header views, so the adapter position is shifted by them before
        // being compared with the visible range.
        int index = listView2.getHeaderViewsCount() + position;
        int firstIndex = listView2.getFirstVisiblePosition();
        int lastIndex = listView2.getLastVisiblePosition();
        if (index >= firstIndex && index <= lastIndex) {
            view = listView2.getChildAt(index - firstIndex);
        }
        return view;
    }

    /**
     * Non-positive ids are rejected at once. Only the first row with a matching feed id is
     * removed.
     */
    public boolean removeFeedItem(long feedId) {
        if (feedId <= 0) {
            return false;
        }
        for (int i = 0; i < items2.size(); i++) {
            Object item = items2.get(i);
            FeedItem feedItem = item instanceof ClubMomentItem ? ((ClubMomentItem)item).feedItem : null;
            if (feedItem != null && feedItem.f_feedId == feedId) {
                final int position = i;
                // Removal happens later on the UI thread. true means a match was found and removal
                // was scheduled, not that the row is already gone; with a null context nothing is
                // scheduled but true is still returned.
                if (context != null) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list may have shrunk before the runnable runs, for example after
                            // setItems. The bounds check avoids an exception, but in that case
                            // whatever row now sits at that position is the one removed.
                            if (position < items2.size()) {
                                items2.remove(position);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }
}
