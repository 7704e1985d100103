/*
 * Drives a RecyclerView that shows one feed post: the post's own rows, a navigation row with tabs,
 * and below it comment, reply or like rows that a MomentLoaderManager loads for each tab. The
 * constructor makes the adapter the ContextWrapper's feed and comment listener, and bindFeed
 * attaches the post to the three CommentContexts. initPresenter must run before any tab, load or
 * comment-update method, because they all use the presenter. Tab switches and comment changes
 * rebuild the list by removing comment-type rows and appending the presenter's current items. User
 * actions (likes, set-top, comment like or delete, block prompts) are sent as scenes through
 * SceneCenter, and several results return to the UI thread through runOnUiThread or the GameEnv
 * handler.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeleteMomentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeCommentScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetCommentTopScene;
import com.tencent.gamehelper.netscene.UpdateVideoViewsScene;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedItemTypes;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment2.FeedSingleEmptyView;
import com.tencent.gamehelper.ui.moment2.FeedSingleNavView;
import com.tencent.gamehelper.ui.moment2.MomentLoaderManager;
import com.tencent.gamehelper.ui.moment2.OnPositionChangedListener;
import com.tencent.gamehelper.ui.moment2.ReplyActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.comment.CommentLikeItemView;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemBinder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedSingleAdapter extends RecyclerView.Adapter<FeedSingleAdapter.FeedViewHolder> implements
        FeedActionListener, CommentActionListener {

    protected FeedSingleRecyclerView recyclerView;
    protected Activity activity;
    /**
     * Set when an EMPTY row's view is created; null until then.
     */
    protected FeedSingleEmptyView emptyView;
    protected ContextWrapper wrapper;
    // 动态数据
    private FeedItem feedItem;
    protected FeedActionPopup feedHelper;
    protected boolean needRefresh = true;

    /**
     * Current tab; 10 unless the four-argument constructor gives another. onCommentAdded and
     * onCommentRemoved rebuild the list only on tab 10, and onCommentDeleted only on tab 12.
     */
    private int tabType;

    /**
     * Adapter position of the navigation row, recorded when it is bound and passed to the empty
     * view's updateEmptyView.
     */
    private int navPosition;

    /**
     * Feed ids queued by onItemDelete and sent in batches by reportViewedFeeds.
     */
    private List<Long> pendingFeedIds = new ArrayList<>();

    /**
     * Backing list for every row; indexes here are adapter positions, so each change must be
     * followed by a notify call.
     */
    public List<FeedListItem> items = new ArrayList<>();

    private List<FeedListItem> pendingItems = new ArrayList<>();
    private FeedItemBinder feedViewFactory;
    /**
     * Three comment contexts share this adapter as listener: commentList (default mode) backs
     * COMMENT rows and the CommentOperator, replyCommentData (mode 3) backs REPLY rows, and
     * likeCommentData (mode 4) backs LIKE rows.
     */
    private CommentContext commentList;
    private CommentOperator commentLikeHandler;
    private CommentContext replyCommentData;
    private CommentContext likeCommentData;
    private int headerCount;

    /**
     * Handed to the navigation view, so a tab tap there reaches switchTab.
     */
    private OnPositionChangedListener navListener = new OnPositionChangedListener() {
        @Override
        public void onPositionChanged(int position) {
            switchTab(position);
        }
    };

    /**
     * Created only by initPresenter; null before that.
     */
    private MomentLoaderManager presenter;

    /**
     * Defaults to tab 10.
     */
    public FeedSingleAdapter(Activity context, FeedSingleRecyclerView view, ContextWrapper wrapper) {
        this(context, view, wrapper, 10);
    }

    public FeedSingleAdapter(Activity context, FeedSingleRecyclerView view, ContextWrapper wrapper, int tabType) {
        activity = context;
        recyclerView = view;
        this.wrapper = wrapper;
        // The adapter is set as both listeners before the helpers are built, and the contexts
        // below copy wrapper.commentListener, so this order makes them all point at this adapter.
        wrapper.adapterListener = this;
        wrapper.commentListener = this;
        feedHelper = new FeedActionPopup(context, this.wrapper);
        feedViewFactory = new FeedItemBinder(activity, this.wrapper);
        commentList = new CommentContext();
        commentList.listener = wrapper.commentListener;
        commentLikeHandler = new CommentOperator(activity, commentList);

        replyCommentData = new CommentContext();
        replyCommentData.setMode(3);
        replyCommentData.listener = wrapper.commentListener;

        likeCommentData = new CommentContext();
        likeCommentData.setMode(4);
        likeCommentData.listener = wrapper.commentListener;
        // Only the like context also gets the feed-level reply callback.
        likeCommentData.replyCallback = wrapper.adapterListener;
        this.tabType = tabType;
    }

    /**
     * Must be called before rows are bound, since bindItem and deleteCallback read feedItem.
     * Copies the post's feed and user ids into each comment context.
     */
    public void bindFeed(FeedItem feed) {
        feedItem = feed;
        likeCommentData.feedItem = feed;
        // 设置参数
        commentList.setIds(feedItem.f_feedId, feedItem.f_userId);
        commentList.feedItem = feedItem;
        replyCommentData.setIds(feedItem.f_feedId, feedItem.f_userId);
        likeCommentData.setIds(feedItem.f_feedId, feedItem.f_userId);

        // 移除可能的头
        List<FeedListItem> headItems = new ArrayList<>();
        pendingItems.clear();

        if (feedItem.f_type == 8) {
        }

        // Remove all contigious header items.
        Iterator<FeedListItem> iter = items.iterator();
        while (iter.hasNext()) {
            FeedListItem fi = iter.next();
            if (fi.type == FeedItemTypes.COMMENT) {
                break;
            }
            if (FeedItemTypes.isHeaderType(fi.type)) {
                iter.remove();
            }
        }

        items.addAll(0, headItems);
        headerCount = headItems.size();
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Does nothing when tab is already current. Otherwise it selects the new tab's loader. If that
     * loader already holds items and is not mid-load, its rows replace the current comment-type
     * rows at once. Otherwise the loading flag is cleared and the RecyclerView's loading state is
     * ended.
     */
    public void switchTab(int tab) {
        if (tabType != tab) {
            needRefresh = true;
            prepareTabSwitch();
            tabType = tab;
            presenter.selectLoader(tabType);
            if (presenter.getItems().size() > 0 && !presenter.isLoadingMore()) {
                removeLoadingItems();
                items.addAll(presenter.getItems());
                notifyDataSetChanged();
                onDataLoaded();
            } else {
                presenter.setLoadingMore(false);
                recyclerView.finishLoading();
            }
        }
    }

    /**
     * Clears the presenter's loaders, then selects the loader for the current tab again.
     */
    public void reload() {
        presenter.clearLoaders();
        presenter.selectLoader(tabType);
    }

    public void loadMore() {
        presenter.resetCurrent();
    }

    private void prepareTabSwitch() {
    }

    public void onDataLoaded() {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list reports the fixed type 13 instead of throwing.
        return items != null && position < items.size() && position >= 0 ?
                items.get(position).type : 13;
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup container;

        public FeedViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup)itemView;
        }
    }

    /**
     * Picks a layout by view type. Comment, reply and like rows are set up with their
     * CommentContext once, here, so bindItem only has to push data. Types not matched get an empty
     * TextView.
     */
    public FeedViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View item = null;
        if (viewType == FeedItemTypes.LOADING) {
            item = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.loading_foot, parent, false);
        } else if(FeedItemTypes.isFeedType(viewType)) {
            item = feedViewFactory.createView(viewType, parent);
        } else if(viewType == FeedItemTypes.NAVIGATION) {
            item = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_single_navigation, parent, false);
        } else if (viewType == FeedItemTypes.REPLY) {
            CommentItemView itemView = (CommentItemView) LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_comment_item_view, parent, false);
            itemView.setup(activity, replyCommentData);
            item = itemView;
        } else if (viewType == FeedItemTypes.COMMENT) {
            CommentItemView itemView = (CommentItemView) LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_comment_item_view, parent, false);
            itemView.setup(activity, commentList);
            item = itemView;
        } else if (viewType == FeedItemTypes.LIKE) {
            CommentLikeItemView itemView = (CommentLikeItemView) LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_comment_like_item_view, parent, false);
            itemView.setup(activity, likeCommentData);
            item = itemView;
        } else if (viewType == FeedItemTypes.EMPTY) {
            item = LayoutInflater.from(activity).inflate(ResourceIds.AppResources.LayoutRes.feed_single_empty, parent, false);
            emptyView = (FeedSingleEmptyView) item;
            // Keeps a reference to the empty view and sizes it against the RecyclerView when it is
            // created.
            emptyView.adjustHeight(recyclerView);
        } else {
            item = new TextView(parent.getContext());
        }

        return new FeedViewHolder(item);
    }


    /**
     * For feed types, both the summary binder and the detail binder run on the same container.
     */
    public void bindItem(FeedViewHolder holder, int position) {
        int type = getItemViewType(position);
        FeedListItem item = items.get(position);
        ViewGroup container = holder.container;
        if(FeedItemTypes.isFeedType(type)) {
            feedViewFactory.bindView(container, feedItem, item);
            feedViewFactory.bindDetailView(container, feedItem, item);
        } else if(type == FeedItemTypes.NAVIGATION) {
            FeedSingleNavView nav = (FeedSingleNavView) container;
            nav.bindListener(navListener, tabType);
            nav.setFeedItem(feedItem);
            // Recorded for the EMPTY row, which receives it in updateEmptyView.
            navPosition = position;
        } else if (type == FeedItemTypes.REPLY) {
            Object obj = item.data;
            // instanceof already rejects null; a row holding other data is left unbound.
            if (obj != null && obj instanceof CommentItem) {
                CommentItem data = (CommentItem) obj;
                CommentItemView holderView = (CommentItemView) container;
                holderView.bindData(data);
            }
        } else if (type == FeedItemTypes.COMMENT) {
            Object obj = item.data;
            if (obj != null && obj instanceof CommentItem) {
                CommentItem data = (CommentItem) obj;
                CommentItemView holderView = (CommentItemView) container;
                holderView.bindData(data);
            }
        } else if (type == FeedItemTypes.LIKE) {
            Object obj = item.data;
            if (obj != null && obj instanceof CommentItem) {
                CommentItem data = (CommentItem) obj;
                CommentLikeItemView holderView = (CommentLikeItemView) container;
                holderView.bindData(data);
            }
        } else if(type == FeedItemTypes.EMPTY) {
            FeedSingleEmptyView emptyView = (FeedSingleEmptyView) container;
            emptyView.updateEmptyView(recyclerView, navPosition, tabType);
        }
    }

    /**
     * Takes the tab whose page data changed and runs on the UI thread. For the visible tab it ends
     * loading; for another tab it marks the presenter as loading more and redraws only the
     * navigation row.
     */
    public void onPageDataChanged(final int tab) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tabType == tab) {
                        recyclerView.finishLoading();
                    } else if(presenter != null){
                        presenter.setLoadingMore(true);
                        refreshNavItem();
                    }
                }
            });
        }
    }

    /**
     * Notifies only the first NAVIGATION row, so the tab bar redraws without rebinding the rest of
     * the list.
     */
    public void refreshNavItem() {
        // find item position.
        for(int i=0; i<items.size(); i++) {
            FeedListItem fi = items.get(i);
            if (fi.type == FeedItemTypes.NAVIGATION) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The presenter always records the comment, but the visible rows are rebuilt from it only
     * while tab 10 is showing: comment-type rows are deleted, then all presenter items are
     * appended.
     */
    public void onCommentAdded(final CommentItem comment) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.addComment(comment);
                    if (tabType == 10) {
                        removeLoadingItems();
                        items.addAll(presenter.getItems());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void onCommentRemoved(final CommentItem comment) {
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.removeComment(comment);
                    if (tabType == 10) {
                        removeLoadingItems();
                        items.addAll(presenter.getItems());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A feedId of 0 is ignored, and nothing happens if initPresenter has not run.
     */
    public void updateLikeState(final long feedId, final int isLike) {
        if(feedId != 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(presenter != null) {
                        presenter.updateLike(feedId, isLike);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Removes the forward with this id from the presenter; the list is rebuilt only while tab 12
     * is showing.
     */
    public void onCommentDeleted(final long feedId) {
        if(feedId != 0 && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.removeForward(feedId);
                    if (tabType == 12) {
                        removeLoadingItems();
                        items.addAll(presenter.getItems());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Posts ON_MOMENT_LIST_STATE only when the flag actually changes, so repeated calls with the
     * same value send nothing.
     */
    public void setListScroll(boolean scroll) {
        if (wrapper.listScroll != scroll) {
            wrapper.listScroll = scroll;
            EventCenter.getInstance().post(EventId.ON_MOMENT_LIST_STATE, wrapper);
        }
    }

    /**
     * Appends a LOADING row unless the last row already is one, so the footer is never duplicated.
     */
    public void showLoadingFoot() {
        if (items.size() <= 0 || items.get(items.size() - 1).type != FeedItemTypes.LOADING) {
            FeedListItem fi = new FeedListItem();
            fi.type = FeedItemTypes.LOADING;
            items.add(fi);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the LOADING row only when it is the last row.
     */
    public void hideLoadingFoot() {
        if(items.size() == 0) {
            return;
        }

        FeedListItem fi = items.get(items.size() - 1);
        if(fi.type == FeedItemTypes.LOADING) {
            items.remove(fi);
            notifyDataSetChanged();
        }
    }

    /**
     * The current tab is attached as the scene's object and travels with the request to its
     * callback.
     */
    public DeprecatedNetScene createFeedListRequest() {
        DeprecatedNetScene scene = presenter.createRequest();
        scene.setObject(tabType);
        return scene;
    }

    public List<FeedListItem> parseFeedList(JSONObject data) {
        return presenter.parseList(data);
    }

    public void resetData() {
        presenter.commitCursor();
    }

    public void onPagingChanged(int tab, int page) {
    }

    public void initPresenter() {
        presenter = new MomentLoaderManager(wrapper, tabType);
    }

    public void onDetached() {
    }

    /**
     * Removes every row whose type isCommentType accepts, wherever it sits, and keeps the others;
     * callers then append the presenter's items and notify.
     */
    public void removeLoadingItems() {
        Iterator<FeedListItem> iter = items.iterator();
        while(iter.hasNext()) {
            FeedListItem fi = iter.next();
            if(FeedItemTypes.isCommentType(fi.type)) {
                iter.remove();
            }
        }
    }

    public void addItems(List<FeedListItem> newItems) {
        items.addAll(newItems);
    }

    public Long getFeedCursor() {
        return presenter.getCursor();
    }

    public int getTabType() {
        return tabType;
    }

    public boolean hasMore() {
        return presenter.hasMore();
    }

    @Override
    public void onLikeClick(FeedItem feed) {
        // Toggles the like: 0 becomes 1, and any other value becomes 0.
        int like = feed.f_isLike == 0 ? 1 : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Under the DNF IP, the role is the main role of the current sub-game when that id is
        // positive; otherwise it is the current role. A missing role sends roleId 0.
        if (GameManager.isDNFIP()) {
            int gameId = AccountMgr.getInstance().getCurrentSubGameId();
            if (gameId > 0) {
                role = RoleManager.getInstance().getMainRoleByGameId(gameId);
            }
        }
        long roleId = role == null ? 0 : role.f_roleId;
        LikeMomentScene scene = new LikeMomentScene(feed.f_gameId, wrapper.userId, wrapper.nickName, roleId,
                feed.f_feedId, like);
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onItemAvatarClick(FeedItem feed) {

    }

    @Override
    public void onItemComment(FeedItem feed) {
        feedHelper.showActions(feed);
    }

    /**
     * Queues the id and ignores a null feed. Once 10 ids are pending, reportViewedFeeds sends them
     * together and empties the queue.
     */
    @Override
    public void onItemDelete(FeedItem feed) {
        if(feed != null) {
            pendingFeedIds.add(feed.f_feedId);
            if(pendingFeedIds.size() >= 10) {
                reportViewedFeeds();
            }
        }
    }

    @Override
    public void onItemShare(final FeedItem feed) {
        // setTop is true unless the post is already on top (f_isTop == 1). The callback expects
        // exactly two arguments with a Boolean second, as SetTopCallback sends (feed, result). On
        // success f_isTop flips locally, e.g. 1 becomes 0.
        FeedSingleAdapter.showSetTopDialog(activity, feed, feed.f_isTop != 1, wrapper, new Callback() {
            @Override
            public void callback(Object... objects) {
                if (objects == null || objects.length != 2) {
                    return;
                }

                if (!(objects[1] instanceof Boolean)) {
                    return;
                }

                boolean isSuccess = (Boolean) objects[1];
                if (isSuccess) {
                    feed.f_isTop = feed.f_isTop == 1 ? 0 : 1;
                    TGTToast.showToast("操作成功");
                } else {
                    TGTToast.showToast("操作失败");
                }
            }
        });
    }

    @Override
    public void onItemAction(ContextWrapper wrapper, FeedItem feed) {
    }


    @Override
    public void onReplyAction(int commentPosition, long commentId) {
    }

    @Override
    public void onCommentRemoved(long replyId) {
        // Opens ReplyActivity for this id under the bound post; does nothing before bindFeed.
        if (feedItem != null) {
            ReplyActivity.start(activity, replyId, feedItem.f_feedId, feedItem.f_userId);
        }
    }

    @Override
    public void onPraiseChanged(long feedId, int isLike) {
        MomentNavigator.openMomentByWrapper(activity, wrapper, feedId, isLike);
    }

    @Override
    public void onCommentReply(long feedId, CommentItem comment) {
        // Sends the new comment through SceneCenter with the wrapper's game id.
        CommentAddRequest request = new CommentAddRequest(comment, wrapper.gameId, feedId);
        SceneCenter.getInstance().send(request);
    }

    @Override
    public void onCommentDeleted(long feedId, CommentItem comment) {
        DeleteCommentScene scene = new DeleteCommentScene(wrapper.gameId, wrapper.userId, feedId, comment);
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onBlockUser(final long userId) {
        // Asks for confirmation first; the navigator call runs only after the right button is
        // tapped.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(ResourceIds.AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(ResourceIds.AppResources.StringIds.moment_feed_addblack));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentNavigator.sendMomentById(userId);
            }
        });
        // activity must be a BaseActivity to reach its support FragmentManager.
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentReport(long feedId, final CommentItem comment) {
        // Toggles the comment's like (0 becomes 1, any other value 0). On success it posts
        // ON_STG_COMMENT_LIKE_MOD with commentId and the new like value; on failure it shows the
        // server message in a toast.
        int like = comment.isLike == 0 ? 1 : 0;
        LikeCommentScene scene = new LikeCommentScene(comment.gameId, wrapper.userId, wrapper.roleId, comment.commentId, like);
        final int likeType = like;
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject param, Object objects) {
                if (errCode == 0 && returnCode == 0) {
                    Map<String, Object> values = new HashMap<>();
                    values.put("commentId", comment.commentId);
                    values.put("type", likeType);
                    EventCenter.getInstance().post(EventId.ON_STG_COMMENT_LIKE_MOD, values);
                } else {
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentDelete(final CommentItem comment) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(ResourceIds.AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(ResourceIds.AppResources.StringIds.moment_forward_delete));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteMomentScene scene = new DeleteMomentScene(comment.gameId,
                        wrapper.userId, comment.feedId);
                scene.setCallback(deleteCallback);
                // The feed id is stored as the scene's object so that deleteCallback can read it
                // back as a Long.
                scene.setObject(comment.feedId);
                SceneCenter.getInstance().send(scene);
            }
        });
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
    }

    @Override
    public void onCommentSetTop(CommentContext commentContext, CommentItem comment) {
        if (commentContext == null || comment == null) {
            return;
        }

        // A comment without user data sends user and role ids of 0; isTop is toggled, 0 becomes 1
        // and any other value 0.
        long userId = comment.user == null ? 0 : comment.user.userId;
        long roleId = comment.user == null ? 0 : comment.user.roleId;
        SetCommentTopScene scene = new SetCommentTopScene(userId, comment.gameId, comment.feedId, comment.commentId,
                roleId, comment.time, comment.isTop == 0 ? 1 : 0, comment.replyCommentId);
        scene.setCallback(setTopCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Hands the comment to the CommentOperator to start a reply.
     */
    public void onCommentSelected(long feedId, CommentItem comment) {
        if (commentLikeHandler != null) {
            commentLikeHandler.replyToComment(feedId, comment);
        }
    }

    /**
     * Joins the queued ids with '|', e.g. [5, 7] becomes "5|7", sends one scene, then clears the
     * queue; the result is only logged.
     */
    public void reportViewedFeeds() {
        if(pendingFeedIds != null && pendingFeedIds.size() > 0) {
            String ids = TextUtils.join("|", pendingFeedIds);
            UpdateVideoViewsScene scene = new UpdateVideoViewsScene(ids);
            scene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject param, Object objects) {
                    LogUtil2.d("datata", "result = " + errCode + ", returnCode = " + returnCode);
                }
            });
            SceneCenter.getInstance().send(scene);
            pendingFeedIds.clear();
        }
    }

    /**
     * On success, onCommentDeleted rebuilds the list on the UI thread, and the post's forward
     * count drops by one when it is numeric, e.g. "5" becomes "4"; a non-numeric count is left as
     * is. Relies on bindFeed having set feedItem.
     */
    private NetSceneCallback deleteCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject param, Object objects) {
            if (errCode == 0 && returnCode == 0) {
                long feedId = (Long) objects;
                onCommentDeleted(feedId);
                if (JsonUtil.isNumeric(feedItem.f_forwardTotal)) {
                    long num = JsonUtil.parseLong(feedItem.f_forwardTotal) - 1;
                    feedItem.f_forwardTotal = num + "";
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        }
    };

    private NetSceneCallback setTopCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int returnCode, String errMsg, JSONObject param, Object objects) {
            // Success is judged by errCode alone. Both outcomes are posted to the GameEnv handler,
            // which either reloads the RecyclerView or shows a toast.
            if (errCode == 0) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.reloadData();
                        }
                    }
                });
            } else {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(ResourceIds.AppResources.StringIds.set_top_failed);
                    }
                });
            }

        }
    };

    /**
     * The confirm button gets a SetTopClickListener, which sends the sticky request and reports
     * the result through callback.
     */
    public static void showSetTopDialog(Activity activity, final FeedItem feed, final boolean setTop,
                                        final ContextWrapper wrapper, final Callback callback) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(ResourceIds.AppResources.ColorIds.r_btn_orange_orange);
        String message = setTop ? "确认置顶该动态吗？" : "确认取消置顶该动态吗？";
        dialog.setMessage(message);
        dialog.setRightClickListener(new SetTopClickListener(dialog, wrapper, feed, setTop, callback));
        dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_up");
    }

}
