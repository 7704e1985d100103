package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedDeleteRequest;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateVideoViewsScene;
import com.tencent.gamehelper.netscene.base.NetScene;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The adapter of a moment ListView (a FeedPageListView pages it): each row is a feed_item_view
 * bound to the list's ContextWrapper, whose adapterListener and commentListener it becomes. A
 * subclass builds the request of a page (createFeedRequest, from startFeedId and cursor, both 0
 * for the first page) and reads a page's feeds (parseFeedList, from the answer's data).
 * Likes, comments and deletes are sent from here; the rows change through onBindItem and
 * removeFeed, which the owner also calls when the feed events arrive.
 */
public abstract class FeedListAdapter extends PagerListAdapter<FeedItem> implements FeedActionListener, CommentActionListener {
    /** dataList under the name the feed adapters use: the same list. */
    protected final List<FeedItem> feedItems = dataList;
    protected ListView listView;
    protected ContextWrapper contextWrapper;
    /** Id of the last feed of the pages loaded, 0 before the first page. */
    protected long startFeedId;
    /** Time of the last feed of the pages loaded (the answer's lastTime), 0 before the first page. */
    protected long cursor;
    protected String sourceTag;
    private boolean hasMore;
    private final FeedActionPopup actionPopup;
    /** Feeds whose video played, sent in one view-count request of 10. */
    private final List<Long> playedFeedIds = new ArrayList<>();

    public FeedListAdapter(Activity activity, ListView listView, ContextWrapper contextWrapper) {
        super(activity);
        this.listView = listView;
        this.contextWrapper = contextWrapper;
        contextWrapper.adapterListener = this;
        contextWrapper.commentListener = this;
        actionPopup = new FeedActionPopup(activity, contextWrapper);
    }

    public abstract DeprecatedNetScene createFeedRequest();

    public abstract List<FeedItem> parseFeedList(JSONObject data);

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public NetScene createRequest() {
        return createFeedRequest();
    }

    @Override
    public List<FeedItem> parseItems(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        Object more = data.opt("hasMore");
        hasMore = more instanceof Boolean ? (Boolean) more : data.optInt("hasMore") != 0;
        List<FeedItem> page = parseFeedList(data);
        if (page != null && !page.isEmpty()) {
            startFeedId = page.get(page.size() - 1).f_feedId;
        }
        cursor = data.optLong("lastTime", cursor);
        return page;
    }

    /** Whether the server has more pages after the last one loaded. */
    public boolean hasMoreItems() {
        return hasMore;
    }

    @Override
    public boolean isLastPage(JSONObject response) {
        return !hasMoreItems();
    }

    @Override
    public void refresh() {
        startFeedId = 0;
        cursor = 0;
        super.refresh();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItemView row = convertView instanceof FeedItemView ? (FeedItemView) convertView : null;
        if (row == null) {
            row = (FeedItemView) LayoutInflater.from(activity != null ? activity : context).inflate(R.layout.feed_item_view, parent, false);
            row.bind(activity, contextWrapper);
        }
        row.setFeedItem(feedItems.get(position));
        return row;
    }

    /**
     * A feed changed (action 1 the feed, 2 its likes, 3 its comments): the row shows the new one.
     * A feed of action 1 that the list doesn't hold yet was just published: it goes on top.
     */
    public void onBindItem(final FeedItem item, final int action) {
        if (item == null) {
            return;
        }
        // the storage events come on their own thread; the list changes on the UI thread
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < feedItems.size(); i++) {
                    if (feedItems.get(i).f_feedId == item.f_feedId) {
                        feedItems.set(i, item);
                        notifyDataSetChanged();
                        return;
                    }
                }
                if (action == 1) {
                    feedItems.add(0, item);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void insertFeedItem(int position, FeedItem item) {
        if (item != null && position >= 0 && position <= feedItems.size()) {
            feedItems.add(position, item);
        }
    }

    /** Whether the list held the feed. */
    public boolean removeFeed(final long feedId) {
        boolean removed = findFeed(feedId) != null;
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = feedItems.size() - 1; i >= 0; i--) {
                    if (feedItems.get(i).f_feedId == feedId) {
                        feedItems.remove(i);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return removed;
    }

    protected FeedItem findFeed(long feedId) {
        for (FeedItem item : feedItems) {
            if (item.f_feedId == feedId) {
                return item;
            }
        }
        return null;
    }

    /** The role that likes and comments: the current one, under DNF the main role of the sub-game. */
    protected long currentRoleId() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (GameManager.isDNFIP() && AccountMgr.getInstance().getCurrentSubGameId() > 0) {
            role = RoleManager.getInstance().getMainRoleByGameId(AccountMgr.getInstance().getCurrentSubGameId());
        }
        return role == null ? 0 : role.f_roleId;
    }

    protected DeprecatedNetScene buildPraiseRequest(FeedItem feedItem, int oper, long sequence) {
        return new LikeMomentScene(feedItem.f_gameId, contextWrapper.userId, contextWrapper.nickName, sequence, feedItem.f_feedId, oper);
    }

    protected DeprecatedNetScene createCommentRequest(long feedId, CommentItem commentItem) {
        return new CommentAddRequest(commentItem, contextWrapper.gameId, feedId);
    }

    /** Likes the feed at position as the role sequence. */
    public void praiseFeed(int position, long sequence) {
        if (position >= 0 && position < feedItems.size()) {
            sendPraise(feedItems.get(position), 1, sequence);
        }
    }

    /** Takes back the like of the feed whose id is sequence. */
    public void cancelPraise(long sequence) {
        FeedItem item = findFeed(sequence);
        if (item != null) {
            sendPraise(item, 0, currentRoleId());
        }
    }

    private void sendPraise(final FeedItem item, final int oper, final long roleId) {
        DeprecatedNetScene scene = buildPraiseRequest(item, oper, roleId);
        // A feed that FeedManager keeps changes through its storage event; others are patched here.
        if (!FeedManager.getInstance().existItem(item.f_feedId)) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                    if (errType == 0 && errCode == 0) {
                        item.addOrRemoveLike(oper, contextWrapper.userId, roleId, contextWrapper.nickName);
                        postBind(item, 2);
                    }
                }
            });
        }
        SceneCenter.getInstance().send(scene);
    }

    /** Sends the comment (a reply when it names one) on the feed whose id is sequence. */
    public void replyComment(long sequence, final CommentItem childComment) {
        final FeedItem item = findFeed(sequence);
        DeprecatedNetScene scene = createCommentRequest(sequence, childComment);
        if (item != null && !FeedManager.getInstance().existItem(sequence)) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                    if (errType == 0 && errCode == 0 && response != null) {
                        item.addComment(NumberUtil.optLongFromJson(response.optJSONObject("data"), "commentId"), childComment);
                        postBind(item, 3);
                    }
                }
            });
        }
        SceneCenter.getInstance().send(scene);
    }

    private void postBind(final FeedItem item, final int action) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBindItem(item, action);
                }
            });
        }
    }

    /** The action sheet of a feed (report, delete, ...). */
    public void showFeedActions(FeedItem feedItem) {
        showActions(feedItem);
    }

    public void showActions(FeedItem feedItem) {
        actionPopup.showActions(feedItem);
    }

    /** Pinning a feed; only lists that have pinned feeds (circles) offer it. */
    public void showTopOption(FeedItem feedItem) {
    }

    /** The feed was deleted on the server. */
    public void onFeedDeleted(long feedId) {
        removeFeed(feedId);
    }

    // FeedActionListener

    /** The like button: likes, or takes the like back. */
    @Override
    public void onLikeClick(FeedItem feedItem) {
        if (feedItem.f_isLike == 0) {
            praiseFeed(feedItems.indexOf(feedItem), currentRoleId());
        } else {
            cancelPraise(feedItem.f_feedId);
        }
    }

    /** Takes the feed off the list on the server. */
    @Override
    public void onItemAction(ContextWrapper wrapper, final FeedItem feedItem) {
        if (wrapper == null || feedItem == null) {
            return;
        }
        FeedDeleteRequest request = new FeedDeleteRequest(wrapper.userId, wrapper.gameId, feedItem.f_feedId);
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                if (errType == 0 && errCode == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFeedDeleted(feedItem.f_feedId);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().send(request);
    }

    /** The author's avatar: the author's moments. */
    @Override
    public void onItemAvatarClick(FeedItem feedItem) {
        if (activity != null) {
            MomentNavigator.openMomentByWrapper(activity, contextWrapper, feedItem.f_userId, feedItem.f_jumpType);
        }
    }

    /** The more button of a row: the action sheet. */
    @Override
    public void onItemComment(FeedItem feedItem) {
        showFeedActions(feedItem);
    }

    /** The pin entry of the action sheet. */
    @Override
    public void onItemShare(FeedItem feedItem) {
        showTopOption(feedItem);
    }

    /** A feed's video played: counted, sent ten at a time. */
    @Override
    public void onItemDelete(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        playedFeedIds.add(feedItem.f_feedId);
        if (playedFeedIds.size() >= 10) {
            SceneCenter.getInstance().send(new UpdateVideoViewsScene(TextUtils.join("|", playedFeedIds)));
            playedFeedIds.clear();
        }
    }

    // CommentActionListener

    @Override
    public void onCommentReply(long parentId, CommentItem comment) {
        replyComment(parentId, comment);
    }

    @Override
    public void onCommentRemoved(long commentId) {
    }

    /** A user's name in a like or comment line: that user's moments. */
    @Override
    public void onPraiseChanged(long id, int status) {
        if (activity != null) {
            MomentNavigator.openMomentByWrapper(activity, contextWrapper, id, status);
        }
    }

    @Override
    public void onBlockUser(long userId) {
        MomentNavigator.sendMomentById(userId);
    }

    @Override
    public void onCommentDeleted(long commentId, final CommentItem commentItem) {
        final FeedItem item = findFeed(commentId);
        DeleteCommentScene scene = new DeleteCommentScene(contextWrapper.gameId, contextWrapper.userId, commentId, commentItem);
        if (item != null && !FeedManager.getInstance().existItem(commentId)) {
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extra) {
                    if (errType == 0 && errCode == 0) {
                        item.deleteComment(commentItem.commentId, commentItem.replyTotal);
                        postBind(item, 3);
                    }
                }
            });
        }
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentReport(long commentId, CommentItem commentItem) {
    }

    /** A comment line: the moment's page. */
    @Override
    public void onReplyAction(int act, long commentId) {
        if (activity != null) {
            SingleMomentActivity.launch(activity, contextWrapper.scene, act, commentId);
        }
    }

    @Override
    public void onCommentDelete(CommentItem commentItem) {
    }

    @Override
    public void onCommentSetTop(CommentContext commentContext, CommentItem commentItem) {
    }
}
