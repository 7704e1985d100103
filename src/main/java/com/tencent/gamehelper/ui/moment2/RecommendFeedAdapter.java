/*
 * Feeds a RecyclerView with a recommended moment feed: it builds paged list requests, parses
 * responses into feed items with server-placed ad and user-card entries, and binds each entry to a
 * view picked by its type. Paging state (cursor, last feed time, page token, last flag, ad index)
 * is set by parseItems and requestMore and read back by createRequest. The page token and last
 * flag are also saved to a file, so a later request can reuse them for up to a day. The raw
 * response is cached per tag, game, income type and friend, and replayed in onPostLoad. Like,
 * comment and delete actions send requests whose callbacks find the feed by id and redraw its
 * visible view on the UI thread.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.NumberParser;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoTracker;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RecommandFeedManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecAdItem;
import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedListScene2;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.app.AppActionType;
import com.tencent.gamehelper.storage.RecommandFeedStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentPageConfig;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.feed.RecUserCardView;
import com.tencent.gamehelper.ui.moment2.recycler.MomentAdapter;
import com.tencent.gamehelper.utils.FileCacheUtils;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFeedAdapter extends MomentAdapter<FeedItem, RecyclerView.ViewHolder> {

    protected static final String logTag = RecommendFeedAdapter.class.getSimpleName();

    /**
     * Time of the oldest feed loaded so far, set in requestMore and forced to 0 in createRequest
     * when cursor is 0, so a refresh starts from the top.
     */
    protected long lastFeedTime;
    /**
     * Raw restart value, from the live response in parseItems and from preferences in
     * createRequest; it may hold a number or the text "true".
     */
    protected String restartFlag;

    /**
     * Page token and last flag from the newest response, sent with the next list request;
     * loadRecommendConfig may replace them with saved values or clear them.
     */
    protected String nextPage;
    protected String lastFlag;
    /**
     * Recommendation metadata of the latest response, copied onto each parsed feed and sent with
     * view reports for items flagged as from recommendation.
     */
    protected String recommendId;
    protected String recommendAlgorithm;
    protected String recommendParams;
    protected String recommendModel;

    /**
     * Runs only for likes sent without a FeedManager-held item, since only that branch of
     * onLikeClick attaches this callback and its request map.
     */
    private NetSceneCallback likeCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object requestInfo) {
            if (flag == 0 && errCode == 0) {
                Map tempMap = (Map) requestInfo;
                if (tempMap != null) {
                    // The map values were boxed by onLikeClick, so these casts unbox the role id,
                    // feed id and like type (1 to like, 0 to unlike).
                    long currentRoleId = (Long) tempMap.get("roleId");
                    long momentId = (Long) tempMap.get("momentId");
                    int type = (Integer) tempMap.get("type");
                    // The feed may have left the list while the request was pending; then the
                    // result is dropped.
                    FeedItem item = findFeedById(momentId);
                    if (item != null) {
                        item.addOrRemoveLike(type, wrapper.userId, currentRoleId, wrapper.nickName);
                        // Action 2 tells refreshFeedItem and the item view which part of the feed
                        // changed after a like.
                        refreshFeedItem(item, 2);
                    }
                }
            }
        }
    };

    private NetSceneCallback commentCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object requestInfo) {
            // Only a success with both codes at 0 updates the local item; failures leave the list
            // as it was.
            if (flag == 0 && errCode == 0) {
                if (requestInfo != null) {
                    Map tempMap = (Map) requestInfo;
                    long momentId = (Long) tempMap.get("momentId");
                    CommentItem sourceItem = (CommentItem) tempMap.get("comment");
                    FeedItem item = findFeedById(momentId);
                    if (item != null && sourceItem != null) {
                        try {
                            // The server-assigned id under data.commentId is attached to the
                            // locally built comment, so it can later be deleted by that id.
                            JSONObject jsonObject = data.getJSONObject("data");
                            long commentId = NumberUtil.optLongFromJson(jsonObject, "commentId");
                            item.addComment(commentId, sourceItem);
                            // Action 3 is the same redraw code the delete callback uses for the
                            // comment section.
                            refreshFeedItem(item, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private NetSceneCallback deleteCommentCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object requestInfo) {
            if (flag == 0 && errCode == 0) {
                // The map comes from onCommentDeleted, which sets it together with this callback,
                // so it holds the feed id, comment id and the comment itself.
                Map tempMap = (Map) requestInfo;
                long momentId = (Long) tempMap.get("momentId");
                long commentId = (Long) tempMap.get("commentId");
                CommentItem commentItem = (CommentItem) tempMap.get("comment");
                FeedItem item = findFeedById(momentId);
                if (item != null) {
                    // Passes the comment's reply total along with its id, so the item can also
                    // drop the replies counted under it.
                    item.deleteComment(commentId, commentItem.replyTotal);
                    refreshFeedItem(item, 3);
                }
            }
        }
    };

    /**
     * Ad slot index returned by the server with a non-empty adList and sent back in the next
     * request; it stays unchanged when a response has no ads.
     */
    protected int adNextIndex = 0;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, which only builds FeedItemHolder, so this
        // cast holds for all view types.
        bindFeedHolder((FeedItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return createFeedHolder(viewGroup, viewType);
    }

    public RecommendFeedAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
        // The same page size sets the batch size and pageCount; pageCount is what handleResponse
        // compares with a response's size when hasMore is absent.
        batchSize = pageCount = MomentPageConfig.getPageSize();
    }

    @Override
    public DeprecatedNetScene createRequest() {
        //刷新tab时lastFeedTime= 0，请求列表时按网络返回的lastFeedTime来请求
        lastFeedTime = cursor == 0 ? 0 : lastFeedTime;
        // Ids of feeds already shown, sent so the server can skip them; a refresh (cursor 0) sends
        // an empty list instead.
        String hasReadFeedIds = RecommandFeedManager.getInstance().getHasReadedFeedIds();
        if (TextUtils.isEmpty(hasReadFeedIds) || cursor == 0) {
            hasReadFeedIds = "";
        }
        restartFlag = PrefsHelper.getDefault().getString("restartFlag");
        if (!TextUtils.isEmpty(restartFlag)) {
            // A numeric flag is used as is; text that is not a number parses to -1, and only
            // "true" maps to 1. For example "1" and "true" both restart, while "0" or "false" do
            // not.
            int restart = NumberParser.parseInt(restartFlag, -1);
            restart = restart == -1 && "true".equals(restartFlag) ? 1 : restart;
            if (restart == 1) {
                hasReadFeedIds = "";
                // A restart drops the stored read feeds as well, so the next pages are not
                // filtered by them.
                RecommandFeedManager.getInstance().deleteAll();
            }
        }
        // Must run before the request is built, since it may overwrite nextPage and lastFlag with
        // saved or cleared values.
        loadRecommendConfig();
        return new FeedListScene2(wrapper.gameId, page, cursor, lastFeedTime, hasReadFeedIds, nextPage, lastFlag, adNextIndex);
    }

    @Override
    public void reset() {
        // Page 0 marks a first load; requestMore switches it to 1 for later pages.
        page = 0;
        hasMore = false;
    }

    @Override
    public void requestRefresh() {
        //添加底部加载项
        if (items.size() > 0 && items.get(items.size() - 1).f_feedId == -1) {
        } else {
            FeedItem item = new FeedItem();
            item.f_feedId = -1;
            items.add(item);
            notifyDataSetChanged();
        }
    }

    protected void loadRecommendConfig() {
        // Reads what saveRecommendConfig wrote after the last live response; with no file, the
        // current nextPage and lastFlag are kept.
        JSONObject recommendConfig = FileCacheUtils.readJson(GameEnv.getInstance().getContext(), "recommend_moment_config");
        if (recommendConfig != null) {
            nextPage = recommendConfig.optString("page");
            lastFlag = recommendConfig.optString("lastflag");
            long saveTime = recommendConfig.optLong("saveTime");
            long currentTime = System.currentTimeMillis();
            // Saved values expire after 86,400,000 ms (24 hours); older ones are cleared so the
            // server starts a new sequence.
            if ((currentTime - saveTime) > (1000 * 60 * 60 * 24)) {
                nextPage = "";
                lastFlag = "";
            }
        }
    }

    @Override
    public void release() {
        // Removes the loading footer that requestRefresh appends, but only when it is still the
        // last item.
        if (items.size() == 0) return;
        FeedItem item = items.get(items.size() - 1);
        if (item.f_feedId == -1) {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPostLoad() {
        super.onPostLoad();
        String cacheKey = buildCacheKey();
        // The cache holds the whole response as text, written by onExtraData under the same key.
        String cache = (String) FileCacheUtils.readObject(activity, cacheKey);
        if (cache != null) {
            try {
                JSONObject data = new JSONObject(cache).getJSONObject("data");
                // The cached response is parsed the same way as a live one, so it also rewrites
                // the stored recommended feeds, but not the saved paging config or restart flag.
                List<FeedItem> items = parseItems(data, true);
                // clearItems keeps entries with type above 1000, so they stay in the list in front
                // of the cached items.
                clearItems();
                appendItems(items);
                notifyDataSetChanged();

                TLog.d(this.getClass().getSimpleName(),"initData key=" + cacheKey + " size:" + items.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onExtraData(final JSONObject object, Object object2) {
        super.onExtraData(object, object2);

        // The write runs on the thread pool one second later, keeping file I/O off the calling
        // thread; a key built then uses the wrapper fields of that moment.
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                String cacheKey = buildCacheKey();
                FileCacheUtils.writeObject(activity, object.toString(), cacheKey);
            }
        }, 1000);
    }

    private String buildCacheKey() {
        // Each of tag, game, income type and friend gets its own cache, so feeds of one context
        // are not shown in another.
        return "recomm_moment_cache_" + wrapper.tagid + "_" + wrapper.gameId + "_" + wrapper.momentIncomeType + "_" + wrapper.friendUserId;
    }

    @Override
    public List<FeedItem> parseItems(JSONObject object, boolean cache) {
        List<FeedItem> items = new ArrayList<>();
        List<RecomFeedItem> recFeeds = new ArrayList<RecomFeedItem>();
        try {
            // A missing list throws and skips the loop below, but the paging config and ad
            // handling further down still run.
            JSONArray jsonArray = object.getJSONArray("list");
            nextPage = object.optString("page");

            restartFlag = object.optString("restart");
            // Cached replays do not overwrite the saved restart flag, so an old response cannot
            // restart or cancel a restart.
            if (!cache) {
                PrefsHelper.getDefault().putString("restartFlag", restartFlag);
            }
            lastFlag = object.optString("lastflag");

            recommendAlgorithm = object.optString("recommend_algorithm");
            recommendModel = object.optString("recommend_model");
            recommendId = object.optString("recommend_id");
            recommendParams = object.optString("recommend_parms");

            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem item = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                // Each item is parsed and marked as recommended, with the response's
                // recommendation metadata copied on.
                item.parseFeedData();
                item.f_recommand = 1;
                item.recommandAlg = recommendAlgorithm;
                item.recommandId = recommendId;
                item.recommandModel = recommendModel;
                item.recommandParm = recommendParams;
                ImmersionVideoTracker.track(7, 0, 0, 0, 0, 0, 0, item);
                items.add(item);

                // Collected for storage, so the recommended feeds of this response are written
                // through RecommandFeedStorage in one call after the loop.
                recFeeds.add(toRecomFeedItem(item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!cache) {
            // Only live responses are saved, with the current time, so loadRecommendConfig can
            // resume or expire them.
            saveRecommendConfig(nextPage, lastFlag);
        }
        RecommandFeedStorage.getInstance().addOrUpdateList(recFeeds);

        JSONArray adList = object.optJSONArray("adList");
        if (adList != null && adList.length() > 0) {
            // Stored only when ads came back; the next createRequest sends it.
            adNextIndex = object.optInt("adNextIndex");
            List<RecAdItem> parsedAdItems = new ArrayList<RecAdItem>();
            for (int i = 0; i < adList.length(); i++) {
                RecAdItem adItem = RecAdItem.initFromJson(adList.optJSONObject(i));
                if (adItem != null) {
                    parsedAdItems.add(adItem);
                }
            }

            // If no entry in adList parsed, the feeds are returned without ads.
            if (parsedAdItems == null || parsedAdItems.size() <= 0) {
                return items;
            }

            //根据各个广告的位置信息insert到推荐列表里
            for (int i = 0; i < parsedAdItems.size(); i++) {
                RecAdItem adItem = parsedAdItems.get(i);
                // Adding i counts the ads already inserted, so showIndex is the number of feeds
                // before the ad. For example, with five feeds and showIndex 1 and 3, the first ad
                // lands at 1 and the second at 3 + 1 = 4, after three feeds; an index past the end
                // appends.
                if (adItem.showIndex + i < items.size()) {
                    items.add(adItem.showIndex + i, adItem);
                } else {
                    items.add(adItem);
                }
            }
        }

        return items;
    }

    @Override
    public void clearItems() {
        List<FeedItem> noRefreshItems = new ArrayList<FeedItem>();
        for (FeedItem item : items) {
            // Entries with type above 1000 (ads and user cards) survive a clear and are re-added
            // after the base class empties the list.
            if (item != null && item.f_type > 1000) {
                noRefreshItems.add(item);
            }
        }
        super.clearItems();
        items.addAll(noRefreshItems);
    }

    private void saveRecommendConfig(String page, String lastFlag) {
        JSONObject recommendConfig = new JSONObject();
        try {
            recommendConfig.put("page", page);
            recommendConfig.put("lastflag", lastFlag);
            recommendConfig.put("saveTime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The old preference entry is removed and the config is kept in the file read by
        // loadRecommendConfig.
        PrefsHelper.getDefault().removeAsync("recommendConfig");
        FileCacheUtils.writeJson(GameEnv.getInstance().getContext(), recommendConfig, "recommend_moment_config");
    }

    @Override
    public void onItemsLoaded(List items) {
        // Runs after the base class has handled the new items; duplicates are then removed from
        // the received list by feed id against the current list.
        super.onItemsLoaded(items);

        //移除重复的数据
        removeDuplicateFeeds(this.items, items);
    }

    public void removeDuplicateFeeds(List<FeedItem> source, List<FeedItem> receive) {
        // Nothing to compare when either list is null or empty, so the received list is left as
        // is.
        if (source == null || receive == null || source.isEmpty() || receive.isEmpty()) return;

        Iterator<FeedItem> itemIterator = receive.iterator();
        Set<Long> feedIds = new HashSet<>();
        //获取原始数据中的key
        for (int i = 0; i < source.size(); i++) {
            TLog.v(logTag, String.format("原始数据中数据中 %d条动态", source.get(i).f_feedId));
            feedIds.add(source.get(i).f_feedId);
        }

        //去掉数据中的重复数据
        while (itemIterator.hasNext()) {
            FeedItem item = itemIterator.next();
            //key一样将这个item去掉
            if (item.f_type > 1000) continue;
            // Set.add returns false for an id already seen in the source or earlier in the
            // received list, so a feed repeated inside one response is also removed.
            if (!feedIds.add(item.f_feedId)) {
                TLog.v(logTag, String.format("返回的数据中 FeedItem 中第%d条动态是重复的", item.f_feedId));
                itemIterator.remove();
            }
        }
    }

    //返回true表示没有更多数据
    @Override
    public boolean handleResponse(List items, JSONObject object) {
        boolean isHasMore;
        // -1 marks a response without hasMore. Then a full page means more may follow: with
        // pageCount 20, a response of 12 items ends loading and one of 20 does not.
        int hasMore = object.optInt("hasMore", -1);
        if (hasMore == -1) {
            isHasMore = items.size() < pageCount ? false : true;
        } else {
            isHasMore = hasMore == 0 ? false : true;
        }

        if (isHasMore) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void requestMore() {
        int inCount = 0;
        if (items.size() > inCount) {
            // Scans backward past ads and user cards to the last real feed, whose id and time
            // become the cursor for the next page.
            for (int i = items.size() - 1; i >= 0; --i) {
                FeedItem feedItem = items.get(i);
                if (feedItem.f_type > 1000) continue;
                cursor = feedItem.f_feedId;
                lastFeedTime = feedItem.f_time;
                break;
            }
        } else {
            // With an empty list the next request starts from the top, just as a refresh does.
            cursor = 0;
            lastFeedTime = 0;
        }
        // Page 1 marks a follow-up load for createRequest.
        page = 1;
    }

    @Override
    public int resolveViewType(int position) {
        if (position >= 0 && position < items.size()) {
            int type = 0;
            FeedItem item = items.get(position);
            // The footer id -1 goes first, so the footer always gets type 0 whatever its f_type.
            if (item.f_feedId == -1) {
                type = 0;
            } else if (item.f_feedId == 7) {
                type = 1003;
            } else if (item.f_type < 1000) {
                type = 1;
            } else {
                type = item.f_type;
            }
            return type;
        }
        // 100 covers positions outside the list; no branch in createFeedHolder matches it, so it
        // gets the empty layout.
        return 100;
    }

    public FeedItemHolder createFeedHolder(final ViewGroup viewGroup, int viewType) {
        final View view;
        if (viewType == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.loading_foot, viewGroup,false);
        } else if (viewType == 1) {
            // Feed rows use one of two FeedItemView classes, picked by the wrapper's UI type;
            // bindFeedHolder and onRangeChanged handle both.
            if (wrapper.momentUIType == 1) {
                view = LayoutInflater.from(activity).inflate(R.layout.feed_item_view2, viewGroup,false);
                FeedItemView itemView = (FeedItemView) view;
                itemView.bind(activity, wrapper);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.feed_item_view, viewGroup,false);
                com.tencent.gamehelper.ui.moment.feed.FeedItemView itemView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                itemView.bind(activity, wrapper);
            }
        } else if (viewType == 1001) {
            view = LayoutInflater.from(activity).inflate(R.layout.feed_item_rec_ad, viewGroup,false);
            // The click reads the HomePageFunction that bindFeedHolder stores as the view's tag,
            // so a click before binding does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewItem) {
                    if (view.getTag() != null && view.getTag() instanceof HomePageFunction) {
                        HomePageFunction function = (HomePageFunction) view.getTag();

                        UriRouter.openJson(activity, function.getJson());
                    }
                }
            });
        } else if (viewType == 1002) {
            view = LayoutInflater.from(activity).inflate(R.layout.feed_item_rec_user, viewGroup,false);
        } else if (viewType == 1003) {
            view = LayoutInflater.from(activity).inflate(R.layout.feed_item_circle_nomore_layout, viewGroup,false);
            Button backIndexBtn = (Button) view.findViewById(R.id.back_index);
            backIndexBtn.setText("去发现");
            backIndexBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button only posts an event; whoever listens for it does the navigation.
                    EventCenter.getInstance().post(EventId.ON_STG_CIRCLE_JUMP_LOBBY, null);
                }
            });
            backIndexBtn.setVisibility(View.VISIBLE);
            TextView tipTextView = (TextView) view.findViewById(R.id.tv_empty_tip);
            tipTextView.setText("到底啦，去发现更多精彩吧！");
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.feed_item_empty, viewGroup, false);
        }
        return new FeedItemHolder(view);
    }

    public void bindFeedHolder(FeedItemHolder holder, int position) {
        final FeedItem item = items.get(position);
        View view = holder.view;
        // Every type but the footer (0) is bound here; the footer view needs no data.
        if (resolveViewType(position) > 0) {//FEED类型和推荐广告项类型
            if (view instanceof FeedItemView) {
                FeedItemView itemView = (FeedItemView) view;
                itemView.bindFeed(item, true);
            } else if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                com.tencent.gamehelper.ui.moment.feed.FeedItemView itemView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                itemView.setFeedItem(item);
            } else if (item.f_type == 1001) {
                //推荐广告 1001 ，设置一些参数
                RecAdItem adItem = (RecAdItem) item;
                // The tag is what the click listener from createFeedHolder reads to open the ad's
                // target.
                view.setTag(adItem.homePageFunction);

                ImageView ivRecAdIcon = (ImageView) view.findViewById(R.id.rec_ad_icon);
                ImageRequests.loadImage(adItem.homePageFunction.icon, ivRecAdIcon);
            } else if(item.f_type == 1002) {//1002 推荐用户
                RecAdItem adItem = (RecAdItem) item;
                List<RecUserCardView> recUserCardViews = new ArrayList<>();
                recUserCardViews.add((RecUserCardView) view.findViewById(R.id.rec_user1));
                recUserCardViews.add((RecUserCardView) view.findViewById(R.id.rec_user2));
                recUserCardViews.add((RecUserCardView) view.findViewById(R.id.rec_user3));
                // At most three user cards are shown, since the layout has three slots.
                int userCount = adItem.recUserInfos == null ? 0 : adItem.recUserInfos.size();
                userCount = userCount > 3 ? 3 : userCount;
                for (int i = 0; i < userCount; i++) {
                    RecUserCardView cardView = recUserCardViews.get(i);
                    cardView.setVisibility(View.VISIBLE);
                    cardView.bindUser(adItem.recUserInfos.get(i));
                }
                for (int i = userCount; i < 3; i++) {
                    RecUserCardView cardView = recUserCardViews.get(i);
                    // Unused slots are INVISIBLE, not GONE, so the row keeps the same width for
                    // one, two or three users.
                    cardView.setVisibility(View.INVISIBLE);
                }
            }
        }

        //FEED类型
        if (item.f_type < 1000) {
            // Each bind of a real feed records it as read on the thread pool, so scrolling back
            // over a feed saves it again.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    saveRecommendFeed(item);
                }
            });
        }

        // Only items flagged as from recommendation report the recommendation metadata; others
        // send empty strings.
        if (item.isFromRecommend == 1) {
            FeedBehaviorReporter.getInstance().reportDetailed(wrapper.gameId,
                    item,
                    AppActionType.action_type_view,
                    recommendAlgorithm, recommendModel, recommendId, recommendParams);
        } else {
            FeedBehaviorReporter.getInstance().reportDetailed(wrapper.gameId,
                    item,
                    AppActionType.action_type_view,
                    "", "", "", "");
        }
    }

    protected RecomFeedItem toRecomFeedItem(FeedItem item) {
        return RecomFeedItem.initFromObject(item);
    }

    protected void saveRecommendFeed(FeedItem item) {
        // Stores the feed through the same manager that createRequest reads the already-read ids
        // from.
        RecommandFeedManager.getInstance().saveRecommandFeed(RecomFeedItem.initFromObject(item));
    }

    public void refreshFeedItem(final FeedItem source, final int action) {
        if (source == null) return;

        for (int i = 0; i < items.size(); i++) {
            final FeedItem item = items.get(i);
            // Matches by feed id; source may be another object, whose changes are copied onto the
            // listed item below.
            if (source.f_feedId == item.f_feedId) {
                // Parsing runs on the calling thread, and only the copy into the list item and the
                // rebind run on the UI thread.
                source.parseFeedData(action);
                if (activity != null) {
                    final int position = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            item.setAlter(source, action);
                            // Only an attached view is redrawn; an off-screen row picks up the
                            // change the next time it is bound.
                            View view = findItemView(position);
                            if (view != null) {
                                if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                                    com.tencent.gamehelper.ui.moment.feed.FeedItemView itemView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                                    itemView.bindFeedItem(item, action);
                                } else if (view instanceof FeedItemView) {
                                    FeedItemView itemView = (FeedItemView) view;
                                    itemView.bindFeedItem(item, action);
                                }
                            }
                        }
                    });
                }
                // Only the first item with this id is refreshed.
                break;
            }
        }
    }

    public void removeFeedById(long id) {
        // Ids of 0 or less are ignored, so the -1 loading footer cannot be removed through this
        // method.
        if (id <= 0) return;
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).f_feedId == id) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            if (activity != null) {
                final int finalIndex = index;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The index is found on the calling thread and used later on the UI
                        // thread, where the item is removed and the whole list redrawn.
                        items.remove(finalIndex);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onLikeClick(FeedItem item) {
        // Toggles the current state: an unliked feed (0) sends 1, and any other value sends 0.
        int type = item.f_isLike == 0 ? 1 : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Under this game check, a main role of the current sub-game replaces the current role
        // when the sub-game id is positive.
        if (GameManager.isDNFIP()) {
            int subGameId = AccountMgr.getInstance().getCurrentSubGameId();
            if (subGameId > 0) {
                role = RoleManager.getInstance().getMainRoleByGameId(subGameId);
            }
        }
        // Without a role, 0 is sent as the role id.
        long currentRoleId = role == null ? 0 : role.f_roleId;
        DeprecatedNetScene request = createLikeRequest(item, type, currentRoleId);
        // When FeedManager already holds the feed, the request is sent with no callback or request
        // map, so this adapter's list is not changed by its result.
        if (FeedManager.getInstance().existItem(item.f_feedId)) {
        } else {
            request.setCallback(likeCallback);
            Map tempMap = new HashMap();
            tempMap.put("roleId", currentRoleId);
            tempMap.put("momentId", item.f_feedId);
            tempMap.put("type", type);
            request.setObject(tempMap);
        }
        SceneCenter.getInstance().send(request);
    }

    @NonNull
    protected DeprecatedNetScene createLikeRequest(FeedItem item, int type, long currentRoleId) {
        return new LikeMomentScene(item.f_gameId,
                wrapper.userId,
                wrapper.nickName,
                currentRoleId,
                item.f_feedId,
                type);
    }

    @Override
    public void onItemAvatarClick(FeedItem item) {
        //点击头像跳转动态页
        MomentNavigator.openMomentByWrapper(activity, wrapper, item.f_userId, item.f_jumpType);
    }

    @Override
    public void onReplyAction(int action, long momentId) {
        if (activity != null) {
            // Needs an activity; without one the reply action is dropped.
            SingleMomentActivity.launch(activity, wrapper.scene, action, momentId);
        }
    }

    @Override
    public void onCommentRemoved(long feedId) {

    }

    @Override
    public void onPraiseChanged(long userId, int isQQ) {
        // Opens the moments of the user whose praise was tapped, the same way an avatar click
        // does.
        MomentNavigator.openMomentByWrapper(activity, wrapper, userId, isQQ);
    }

    @Override
    public void onBlockUser(final long momentId) {
        final CustomDialogFragment dialog;
        dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(R.color.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(R.string.moment_feed_addblack));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentNavigator.sendMomentById(momentId);
            }
        });
        // Requires the activity to be a BaseActivity for its fragment manager; any other activity
        // fails this cast.
        dialog.show(((BaseActivity)activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onItemShare(FeedItem item) {
    }

    @Override
    public void onCommentReply(long momentId, CommentItem item) {
        // Follows the same pattern as onLikeClick: the callback and its map are attached only when
        // FeedManager does not hold the feed.
        DeprecatedNetScene request = createCommentRequest(momentId, item);
        if (FeedManager.getInstance().existItem(momentId)) {
        } else {
            request.setCallback(commentCallback);
            Map tempMap = new HashMap();
            tempMap.put("momentId", momentId);
            tempMap.put("comment", item);
            request.setObject(tempMap);
        }
        SceneCenter.getInstance().send(request);
    }

    protected DeprecatedNetScene createCommentRequest(long momentId, CommentItem item) {
        return new CommentAddRequest(item, wrapper.gameId, momentId);
    }

    @Override
    public void onCommentDeleted(long momentId, CommentItem item) {
        // The request map carries the comment itself, so the callback can read its reply total.
        DeleteCommentScene request = new DeleteCommentScene(wrapper.gameId, wrapper.userId,
                momentId, item);

        if (FeedManager.getInstance().existItem(momentId)) {

        } else {
            request.setCallback(deleteCommentCallback);
            Map tempMap = new HashMap();
            tempMap.put("momentId", momentId);
            tempMap.put("commentId", item.commentId);
            tempMap.put("comment", item);
            request.setObject(tempMap);
        }
        SceneCenter.getInstance().send(request);
    }

    private FeedItem findFeedById(long momentId) {
        FeedItem item = null;
        // Linear scan returning the first item with this id, or null when none matches.
        for (FeedItem feedItem : items) {
            if (feedItem.f_feedId == momentId) {
                item = feedItem;
                break;
            }
        }
        return item;
    }

    @Override
    public void onRangeChanged(int start, int end) {
        //找出可见项中距离值最小的一项激活，其余取消激活
        int len = end - start;
        int minNum = -1;
        int minPos = -1;
        for (int i = 0; i <= len; i++) {
            View view = recyclerView.getChildAt(i);
            if (view != null) {
                if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                    com.tencent.gamehelper.ui.moment.feed.FeedItemView feedView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                    int dist = feedView.computeCenterOffset();
                    // Only positive offsets are candidates; the smallest wins, and the earliest
                    // child wins a tie.
                    if (dist > 0) {
                        if (minNum < 0 || dist < minNum) {
                            minNum = dist;
                            minPos = i;
                        }
                    }
                } else if (view instanceof FeedItemView) {
                    FeedItemView feedView = (FeedItemView) view;
                    int dist = feedView.computeCenterOffset();
                    if (dist > 0) {
                        if (minNum < 0 || dist < minNum) {
                            minNum = dist;
                            minPos = i;
                        }
                    }
                }
            }
        }
        // When no child had a positive offset, no view's state is changed.
        if (minPos >= 0) {
            for (int i = 0; i <= len; i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null) {
                    if (view instanceof com.tencent.gamehelper.ui.moment.feed.FeedItemView) {
                        com.tencent.gamehelper.ui.moment.feed.FeedItemView feedView = (com.tencent.gamehelper.ui.moment.feed.FeedItemView) view;
                        if (i == minPos) {
                            // Exactly one feed view is set active and every other visible feed
                            // view inactive, whichever of the two view classes it is.
                            feedView.onVisibilityChanged(true);
                        } else {
                            feedView.onVisibilityChanged(false);
                        }
                    } else if (view instanceof FeedItemView) {
                        FeedItemView feedView = (FeedItemView) view;
                        if (i == minPos) {
                            feedView.onVisibilityChanged(true);
                        } else {
                            feedView.onVisibilityChanged(false);
                        }
                    }
                }
            }
        }
    }
}
