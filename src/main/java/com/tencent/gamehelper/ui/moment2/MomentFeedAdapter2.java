/*
 * Backs a RecyclerView of moment feeds. It builds paged hot-feed requests, parses response lists
 * into FeedItem objects, drops empty and duplicate entries, and caches the raw response to disk so
 * onPostLoad can show it before fresh data arrives. resolveViewType chooses the row kind, and a
 * placeholder with feed id -1 serves as the loading footer. Like, comment and delete actions send
 * net scenes whose callbacks find the item by feed id and call updateFeedItem, which changes the
 * item and rebinds its visible view on the UI thread. cursor and lastFeedTime carry paging state
 * from requestMore into createRequest.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.res.R;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.IMomentFeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.HotFeedRequest;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.feed.FeedRecommendCircleView;
import com.tencent.gamehelper.ui.moment2.feed.FeedRecommendUsersView;
import com.tencent.gamehelper.ui.moment2.recycler.MomentAdapter;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentFeedAdapter2 extends MomentAdapter<IMomentFeedItem, RecyclerView.ViewHolder> {
    /**
     * View type constants. Type 1, the plain feed row, appears as a literal in
     * createHolderForType. Type 0 is also what resolveViewType returns for the -1 footer
     * placeholder.
     */
    private static final int FEED_ITEM_TYPE_FOOT = 0;
    private static final int FEED_ITEM_TYPE_RECOMMEND_CIRCLE_VIEW = 2;
    private static final int FEED_ITEM_TYPE_RECOMMEND_USERS_VIEW = 3;
    /**
     * Time of the last loaded feed, sent with cursor in the next request. It is reset to 0
     * whenever cursor is 0.
     */
    protected long lastFeedTime;
    /**
     * On success, applies the like or unlike to the matching FeedItem for the current user and
     * refreshes it with action 2. Failures and a null extra are ignored.
     */
    private NetSceneCallback likeCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int resultType, int returnCode, String returnMsg, JSONObject response, Object extra) {
            if(resultType != 0 || returnCode != 0) {

            } else {
                // This map comes from onLikeClick. The unboxing casts depend on autoboxing there:
                // long values become Long and int values become Integer.
                Map map = (Map)extra;
                if(map == null) {

                } else {
                    long roleId = ((Long)map.get("roleId")).longValue();
                    long momentId = ((Long)map.get("momentId")).longValue();
                    int type = ((Integer)map.get("type")).intValue();
                    // The feed may have been removed or the list reloaded while the request was in
                    // flight, so a missing item just ends the callback.
                    FeedItem feedItem = findFeedItem(momentId);
                    if(feedItem == null) {
                        return;
                    }

                    feedItem.addOrRemoveLike(type, wrapper.userId, roleId, wrapper.nickName);
                    updateFeedItem(feedItem, 2);
                }
            }
        }
    };
    /**
     * On success, adds the posted comment to its feed using the commentId returned under data,
     * then refreshes with action 3. Errors, a null extra, a missing feed or a null comment leave
     * the list untouched.
     */
    private NetSceneCallback commentCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int resultType, int returnCode, String returnMsg, JSONObject response, Object extra) {
            if(resultType != 0 || returnCode != 0) {

            } else if(extra == null) {

            } else {
                Map map = (Map)extra;
                long momentId = ((Long)map.get("momentId")).longValue();
                CommentItem comment = (CommentItem)map.get("comment");
                FeedItem feedItem = findFeedItem(momentId);
                if(feedItem == null) {

                } else if(comment == null) {

                } else {
                    try {
                        // getJSONObject throws JSONException when data is absent; that is caught
                        // below, and the comment is not added.
                        feedItem.addComment(NumberUtil.optLongFromJson(response.getJSONObject("data"), "commentId"), comment);
                        updateFeedItem(feedItem, 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * On success, removes the comment by id from its feed, also passing the comment's replyTotal
     * to deleteComment, then refreshes with action 3.
     */
    private NetSceneCallback deleteCommentCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int resultType, int returnCode, String returnMsg, JSONObject response, Object extra) {
            if(resultType != 0 || returnCode != 0) {

            } else {
                Map map = (Map)extra;
                long momentId = ((Long)map.get("momentId")).longValue();
                long commentId = ((Long)map.get("commentId")).longValue();
                CommentItem comment = (CommentItem)map.get("comment");
                FeedItem feedItem = findFeedItem(momentId);
                if(feedItem == null) {
                    return;
                }

                feedItem.deleteComment(commentId, comment.replyTotal);
                updateFeedItem(feedItem, 3);
            }
        }
    };

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createHolderForType is a FeedViewHolder, so this cast holds for
        // rows this adapter creates.
        this.bindHolder(((FeedViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return this.createHolderForType(parent, viewType);
    }


    public MomentFeedAdapter2(Activity activity, RecyclerView recyclerView, ContextWrapper wp) {
        super(activity, recyclerView, wp);
        // Page size comes from MomentPageConfig, and pageCount starts at the same value.
        this.batchSize = MomentPageConfig.getPageSize();
        this.pageCount = this.batchSize;
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // A zero cursor means the first page, so the time anchor is cleared to match it.
        if(this.cursor != 0) {
        }
        else {
            this.lastFeedTime = 0;
        }

        // pageToken is the page value kept from the last network parse; the empty string argument
        // is always sent unchanged.
        return new HotFeedRequest(this.wrapper.gameId, this.wrapper.friendUserId, this.cursor, this.lastFeedTime, "", this.pageToken);
    }

    @Override
    public void requestRefresh() {
        // Adds at most one footer: if the list already ends with the -1 placeholder, nothing
        // changes. On an empty list the footer becomes the only item.
        if(this.items.size() > 0) {
            IMomentFeedItem lastItem = this.items.get(this.items.size() - 1);
            if(lastItem.getFeedId() == -1) {
                return;
            }
        }

        // footer placeholder is marked with feedId -1
        FeedItem footItem = new FeedItem();
        footItem.f_feedId = -1;
        this.items.add(footItem);
        this.notifyDataSetChanged();
    }

    @Override
    public void release() {
        // Strips every -1 placeholder, not only the last one, through the iterator so that removal
        // during traversal is allowed. An empty list skips the refresh.
        if(this.items.size() != 0) {
            Iterator<IMomentFeedItem> iter = this.items.iterator();
            while(iter.hasNext()) {
                IMomentFeedItem item = iter.next();
                if(item.getFeedId() == -1) {
                    iter.remove();
                    continue;
                }
            }

            this.notifyDataSetChanged();
        }
    }


    /**
     * Creates the list when it is null. An index outside 0..size is ignored silently, but the
     * adapter is still notified.
     */
    public void addItem(int index, FeedItem item) {
        if(this.items == null) {
            this.items = new ArrayList<IMomentFeedItem>();
        }

        if(index >= 0 && index <= this.items.size()) {
            this.items.add(index, item);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void onPostLoad() {
        super.onPostLoad();
        // The key depends on wrapper fields, so each tag, game, income type and friend combination
        // has its own cached response.
        String cacheKey = this.cacheKey();
        String data = (String)FileCacheUtils.load(this.activity, cacheKey);
        if(data == null) {
            return;
        }

        try {
            // Passing true marks this as a cache parse, so parseItems keeps the current pageToken.
            // Any parse failure is caught and leaves the existing items in place.
            List<IMomentFeedItem> itemList = this.parseItems(new JSONObject(data).getJSONObject("data"), true);
            this.clearItems();
            this.appendItems(itemList);
            this.notifyDataSetChanged();
            TLog.d(getClass().getSimpleName(), "initData key=" + cacheKey + " size:" + itemList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onExtraData(JSONObject object, Object secondObject) {
        super.onExtraData(object, secondObject);
        // Writes the raw response to the file cache one second later on the thread pool;
        // onPostLoad reads it back under the same key.
        ThreadPool.runDelayed(new Runnable() {
            @Override
            public void run() {
                String cacheKey = MomentFeedAdapter2.this.cacheKey();
                FileCacheUtils.save(MomentFeedAdapter2.this.activity, object.toString(), cacheKey);
            }
        }, 1000);
    }

    protected String cacheKey() {
        // Example: tagid 3, gameId 10, momentIncomeType 0 and friendUserId 7 give
        // moment_cache3_10_0_7. The char '_' is appended as text because the left operand is
        // already a String.
        return "moment_cache" + this.wrapper.tagid + '_' + this.wrapper.gameId + '_' + this.wrapper.momentIncomeType + '_' + this.wrapper.friendUserId;
    }


    @Override
    public List<IMomentFeedItem> parseItems(JSONObject data, boolean needFilterDuplicate) {
        List<IMomentFeedItem> items = new ArrayList<IMomentFeedItem>();
        try {
            JSONArray list = data.getJSONArray("list");
            int i = 0;
            int len = list.length();
            while(i < len) {
                // Each entry is parsed and tracked before filtering, so entries skipped below are
                // still passed to ImmersionVideoTracker.
                FeedItem item = FeedItem.initFromJson(list.getJSONObject(i));
                item.parseFeedData();
                ImmersionVideoTracker.track(1, this.wrapper.friendUserId, 0, 0, 0, 0, 0, item);
                // Entries whose user id is below 1 are dropped only when they also have no usable
                // name (null or the text null) and empty content.
                if(item.f_userId < 1) {
                    if((item.f_name == null || "null".equalsIgnoreCase(item.f_name)) && TextUtils.isEmpty(item.f_content)) {
                        ++i;
                        continue;
                    }
                }

                items.add(item);
                ++i;
            }

            // Only network parses update the paging token; cache parses pass true and would
            // otherwise overwrite it with the cached page value.
            if(!needFilterDuplicate) {
                this.pageToken = data.optString("page");
            }
        } catch(JSONException e) {
            // A JSON error stops parsing, and the entries collected so far are still returned.
            e.printStackTrace();
        }

        // Past the first page, entries already in the list are removed so that a shifted page does
        // not show a feed twice.
        if(this.cursor != 0) {
            this.removeDuplicates(this.items, items);
        }

        return items;
    }

    @Override
    public boolean handleResponse(List items, JSONObject data) {
        // Returns true when there are no more pages. Without a hasMore field, the page decides:
        // any items count as more, and an empty page is the end. Example: hasMore missing and 0
        // items gives 0, so the result is true.
        int hasMore = data.optInt("hasMore", -1);
        if(hasMore == -1) {
            if(items.size() > 0) {
                hasMore = 1;
            }
            else {
                hasMore = 0;
            }
        }

        return hasMore != 0 ? false : true;
    }

    @Override
    public void onItemsLoaded(List items) {
        super.onItemsLoaded(items);
        // Runs after the base handling and filters the loaded list in place against the current
        // items.
        this.removeDuplicates(this.items, items);
    }

    @Override
    public void requestMore() {
        // Only prepares paging state and sends nothing. page resets to 1, and an empty list resets
        // cursor and time so loading starts from the top.
        int count = this.items.size();

        this.page = 1;
        if(count <= 0) {
            this.cursor = 0L;
            this.lastFeedTime = 0L;
            return;
        }

        // cursor and lastFeedTime come from the last FeedItem found scanning from the end; if none
        // is found, they keep their previous values.
        FeedItem lastFeed = this.findLastFeedItem();
        if(lastFeed != null) {
            this.cursor = lastFeed.f_feedId;
            this.lastFeedTime = lastFeed.f_time;
        }
    }

    public FeedViewHolder createHolderForType(ViewGroup parent, int viewType) {
        View itemView;
        FeedViewHolder holder;

        switch (viewType) {
            case FEED_ITEM_TYPE_FOOT:
                itemView = LayoutInflater.from(this.activity).inflate(R.layout.loading_foot, parent, false);
                holder = new FeedItemHolder(itemView);
                break;
            case 1:
                // momentUIType 1 selects the newer layout and view class, and any other value uses
                // the older one. Either view is bound to the activity and wrapper before it is
                // wrapped in a holder.
                if (this.wrapper.momentUIType == 1) {
                    itemView = LayoutInflater.from(this.activity).inflate(R.layout.feed_item_view2, parent, false);
                    ((FeedItemView)itemView).bind(this.activity, this.wrapper);
                } else {
                    itemView = LayoutInflater.from(this.activity).inflate(R.layout.feed_item_view, parent, false);
                    ((com.tencent.gamehelper.ui.moment.feed.FeedItemView)itemView).bind(this.activity, this.wrapper);
                }

                holder = new FeedItemHolder(itemView);
                break;
            case FEED_ITEM_TYPE_RECOMMEND_CIRCLE_VIEW:
                itemView = new FeedRecommendCircleView(this.activity);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                holder = new RecommendCircleHolder(itemView);
                break;
            case FEED_ITEM_TYPE_RECOMMEND_USERS_VIEW:
                itemView = new FeedRecommendUsersView(this.activity);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                holder = new RecommendUsersHolder(itemView);
                break;
            default:
                // Unknown view types get an empty TextView, so a holder is returned for every
                // type.
                itemView = new TextView(this.activity);
                holder = new FeedViewHolder(itemView);
                break;
        }

        return holder;
    }

    /**
     * Scans from the end and returns the first FeedItem, skipping other item kinds; returns null
     * when there is none.
     */
    private FeedItem findLastFeedItem() {
        IMomentFeedItem item;
        FeedItem feedItem = null;
        for(int i = this.items.size() - 1; i >= 0; --i) {
            item = this.items.get(i);
            if(item instanceof FeedItem) {
                feedItem = (FeedItem)item;
                break;
            }
        }
        return feedItem;
    }

    @Override
    public int resolveViewType(int pos) {
        IMomentFeedItem item = this.items.get(pos);
        // The -1 placeholder always maps to the footer type, whatever its getItemType returns;
        // other items supply their own type.
        if (item.getFeedId() == -1) {
            return FEED_ITEM_TYPE_FOOT;
        } else {
            return item.getItemType();
        }
    }

    public void bindHolder(FeedViewHolder holder, int pos) {
        IMomentFeedItem item = this.items.get(pos);
        holder.bind(item);

        // Every bind of a real feed, including rebinds while scrolling, reports one event with its
        // moment id. The footer is skipped.
        if(item != null && -1 != item.getFeedId()) {
            Properties properties = new Properties();
            properties.put("momentId", item.getFeedId());
            StatReporter.reportEvent("600", "23402", properties);
        }
    }

    /**
     * Removes from newList, in place, any item whose feed id is in oldList or appears earlier in
     * newList, because Set.add returns false for a repeat. Example: old ids {1,2} and new ids
     * [2,3,3,4] leave [3,4]. Null or empty lists are left unchanged.
     */
    public void removeDuplicates(List<IMomentFeedItem> oldList, List<IMomentFeedItem> newList) {
        if(oldList == null || newList == null || oldList.isEmpty() || newList.isEmpty()) {
            return;
        }

        Iterator<IMomentFeedItem> iter = newList.iterator();
        Set<Long> feedIdSet = new HashSet<Long>();
        int oldCount = oldList.size();

        int i = 0;
        for(; i < oldCount; ++i) {
            feedIdSet.add(oldList.get(i).getFeedId());
        }

        while(iter.hasNext()) {
            IMomentFeedItem item = iter.next();
            if(!feedIdSet.add(item.getFeedId())) {
                iter.remove();
            }
        }
    }


    /**
     * Finds the list entry with the same feed id as item, which may be a different object, and
     * stops at the first match. parseFeedData runs at once; copying into the list entry and
     * rebinding its view happen later on the UI thread. With no activity, only parseFeedData runs.
     */
    public void updateFeedItem(IMomentFeedItem item, int action) {
        if(!(item instanceof FeedItem)) {
            return;
        }

        FeedItem target = (FeedItem)item;

        for(int i = 0; i < this.items.size(); ++i) {
            item = this.items.get(i);
            if(!(item instanceof FeedItem)) {
                continue;
            }

            final FeedItem itemFeed = (FeedItem)item;
            if(!(item instanceof FeedItem) || target.getFeedId() != itemFeed.getFeedId()) {
                continue;
            }

            target.parseFeedData(action);
            if(this.activity != null) {
                final int position = i;
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        itemFeed.setAlter(target, action);
                        // A null view means the row is not currently laid out; setAlter has
                        // already updated the list entry, so its next bind uses the new data.
                        View itemView = MomentFeedAdapter2.this.findItemView(position);
                        if (itemView == null) {
                            return;
                        }

                        if (itemView instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                            ((com.tencent.gamehelper.ui.moment.feed.FeedItemView) itemView).bindFeedItem(itemFeed, action);
                        } else if (itemView instanceof FeedItemView) {
                            ((FeedItemView) itemView).bindFeedItem(itemFeed, action);
                        }
                    }
                });
            }
            break;
        }
    }

    public void removeFeedItem(long feedId) {
        // Ids of 0 or below, including the -1 footer, are ignored.
        if(feedId <= 0) {
            return;
        }

        IMomentFeedItem item;
        FeedItem itemFeed;
        int i = 0;
        for(; i < this.items.size(); ++i) {
            item = this.items.get(i);
            if(!(item instanceof FeedItem)) {
                continue;
            }

            itemFeed = (FeedItem)item;
            if(itemFeed.getFeedId() == feedId) {
                if(this.activity != null) {
                    // The index is captured now, and the removal runs on the UI thread. Only the
                    // first matching entry is removed.
                    final int position = i;
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MomentFeedAdapter2.this.items.remove(position);
                            MomentFeedAdapter2.this.notifyDataSetChanged();
                        }
                    });
                }
                return;
            }
        }
    }


    @Override
    public void onLikeClick(FeedItem item) {
        // Toggle: 1 asks for a like when the feed is not liked yet, and 0 asks for an unlike
        // otherwise.
        int type = item.f_isLike == 0 ? 1 : 0;
        Role actor = AccountMgr.getInstance().getCurrentRole();
        // When isDNFIP holds and a sub-game id is set, the main role of that sub-game replaces the
        // current role. roleId is 0 when there is no role.
        if(GameManager.isDNFIP()) {
            int gameId = AccountMgr.getInstance().getCurrentSubGameId();
            if(gameId > 0) {
                actor = RoleManager.getInstance().getMainRoleByGameId(gameId);
            }
        }

        long roleId = actor == null ? 0 : actor.f_roleId;
        DeprecatedNetScene request = this.createLikeRequest(item, type, roleId);
        // The callback and extra map are attached only when FeedManager does not already hold this
        // feed. Otherwise the request is sent without them, and this adapter does not update the
        // item afterwards.
        if(!FeedManager.getInstance().existItem(item.getFeedId())) {
            request.setCallback(this.likeCallback);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("roleId", roleId);
            map.put("momentId", item.getFeedId());
            map.put("type", type);
            request.setObject(map);
        }

        SceneCenter.getInstance().send(request);
    }


    @NonNull
    protected DeprecatedNetScene createLikeRequest(FeedItem feedItem, int type, long roleId) {
        return new LikeMomentScene(feedItem.f_gameId, this.wrapper.userId, this.wrapper.nickName, roleId, feedItem.getFeedId(), type);
    }

    @Override
    public void onItemAvatarClick(FeedItem item) {
        MomentNavigator.openMomentByWrapper(this.activity, this.wrapper, item.f_userId, item.f_jumpType);
    }

    @Override
    public void onReplyAction(int type, long momentId) {
        // Without an activity there is nothing to launch from, so the reply action is dropped.
        if(this.activity == null) {
            return;
        }

        SingleMomentActivity.launch(this.activity, this.wrapper.scene, type, momentId);
    }

    @Override
    public void onCommentRemoved(long commentId) {

    }

    @Override
    public void onPraiseChanged(long userId, int jumpType) {
        MomentNavigator.openMomentByWrapper(this.activity, this.wrapper, userId, jumpType);
    }

    @Override
    public void onBlockUser(final long userId) {
        // Asks for confirmation first; 8 is View.GONE, which hides the title. The activity must be
        // a BaseActivity for the fragment manager cast.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(8);
        dialog.setRightTextColor(R.color.r_btn_orange_orange);
        dialog.setMessage(this.activity.getResources().getString(R.string.moment_feed_addblack));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only the right button leads to this call.
                MomentNavigator.sendMomentById(userId);
            }
        });
        dialog.show(((BaseActivity)this.activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onItemShare(FeedItem item) {

    }

    @Override
    public void onCommentReply(long momentId, CommentItem comment) {
        DeprecatedNetScene request = this.createCommentRequest(momentId, comment);
        // As in onLikeClick, the callback and map are set only when FeedManager lacks this feed.
        if(!FeedManager.getInstance().existItem(momentId)) {
            request.setCallback(this.commentCallback);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("momentId", momentId);
            map.put("comment", comment);
            request.setObject(map);
        }

        SceneCenter.getInstance().send(request);
    }

    @Override
    public void onCommentDeleted(long momentId, CommentItem comment) {
        // The map carries both the comment id and the comment, and deleteCommentCallback reads
        // each of them.
        DeleteCommentScene request = new DeleteCommentScene(this.wrapper.gameId, this.wrapper.userId, momentId, comment);
        if(!FeedManager.getInstance().existItem(momentId)) {
            request.setCallback(this.deleteCommentCallback);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("momentId", momentId);
            map.put("commentId", comment.commentId);
            map.put("comment", comment);
            request.setObject(map);
        }

        SceneCenter.getInstance().send(request);
    }

    /**
     * Linear search that returns the first FeedItem with this id, skipping non-feed items; returns
     * null when none matches.
     */
    protected FeedItem findFeedItem(long feedId) {
        IMomentFeedItem item;
        FeedItem itemFeed;
        Iterator<IMomentFeedItem> iter = this.items.iterator();
        while(iter.hasNext()) {
            item = iter.next();
            if(!(item instanceof FeedItem)) {
                continue;
            }

            itemFeed = (FeedItem)item;
            if(itemFeed.getFeedId() == feedId) {
                return itemFeed;
            }
        }

        return null;
    }

    protected DeprecatedNetScene createCommentRequest(long momentId, CommentItem comment) {
        // Overridable hook for building the comment request.
        return new CommentAddRequest(comment, this.wrapper.gameId, momentId);
    }

    /**
     * Picks one feed view to mark visible: the one whose computeCenterOffset is the smallest
     * positive value. Example: offsets 40, 0 and 15 for children 0 to 2 select child 2. Every
     * other feed view is told it is not visible.
     */
    @Override
    public void onRangeChanged(int firstPosition, int lastPosition) {
        int range = lastPosition - firstPosition;
        int minOrder = -1;
        int oldIndex = -1;
        int i = 0;
        // Indices 0..range address RecyclerView children, not adapter positions, so range+1
        // children are checked.
        for(; i <= range; ++i) {
            View view = this.recyclerView.getChildAt(i);
            if (view == null) {
                continue;
            }

            if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                int index = ((com.tencent.gamehelper.ui.moment.feed.FeedItemView) view).computeCenterOffset();
                if (index > 0 && (minOrder < 0 || index < minOrder)) {
                    minOrder = index;
                    oldIndex = i;
                }
            } else if (view instanceof FeedItemView) {
                int index = ((FeedItemView) view).computeCenterOffset();
                if (index > 0 && (minOrder < 0 || index < minOrder)) {
                    minOrder = index;
                    oldIndex = i;
                }
            }
        }

        // When no offset is positive, no feed view is marked visible or hidden.
        if (oldIndex < 0) {
            return;
        }

        for (i = 0; i <= range; i++) {
            View view = this.recyclerView.getChildAt(i);
            if (view == null) {
                continue;
            }

            if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                com.tencent.gamehelper.ui.moment.feed.FeedItemView feed = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                if (i == oldIndex) {
                    feed.onVisibilityChanged(true);
                } else {
                    feed.onVisibilityChanged(false);
                }
            } else if (view instanceof FeedItemView) {
                FeedItemView feed = (FeedItemView) view;
                if (i == oldIndex) {
                    feed.onVisibilityChanged(true);
                } else {
                    feed.onVisibilityChanged(false);
                }
            }
        }
    }

    public void updateFollowState(JSONObject json) {
        // follow becomes 1 only when the field equals 1; a missing or other value counts as not
        // followed.
        long userId = json.optLong("userId");
        int follow = json.optInt("follow") == 1 ? 1 : 0;
        boolean showFollowBtn = json.optBoolean("showFollowedButton", true);

        Iterator<IMomentFeedItem> iter = this.items.iterator();
        while(iter.hasNext()) {
            IMomentFeedItem item = iter.next();
            if(!(item instanceof FeedItem)) {
                continue;
            }

            FeedItem f = (FeedItem)item;
            if(f.f_userId != userId) {
                continue;
            }

            // Following hides the add option and shows the followed button unless
            // showFollowedButton is false. Not following re-enables add only for feeds with
            // f_isShowGZ 1, and all other cases hide both.
            if(follow != 0) {
                f.f_canAdd = 0;
                f.showFollowedButton = showFollowBtn;
            }
            else if(follow == 0 && f.f_isShowGZ == 1) {
                f.f_canAdd = 1;
                f.showFollowedButton = false;
            }else {
                f.f_canAdd = 0;
                f.showFollowedButton = false;
            }
        }

        // Refreshes the whole list once, even when no feed matched.
        this.notifyDataSetChanged();
    }
}
