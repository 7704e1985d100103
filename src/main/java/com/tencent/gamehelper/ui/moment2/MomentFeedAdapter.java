/*
 * Serves the rows of a single-feed RecyclerView: the feed body, its navigation bar, comment, reply
 * and like rows, a loading footer and an empty placeholder. Every row is a FeedListItem in items,
 * and its type picks both the layout created and the way it is bound. The same class receives feed
 * and comment actions from its views and turns them into network scenes sent through SceneCenter,
 * confirmation dialogs or navigation calls. Paging is delegated to presenter, which builds
 * requests, parses pages and moves the cursor. The navigation row records its position when bound,
 * and the empty row reads that position later to size itself.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.ColorIds;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.LayoutRes;
import com.tencent.gamehelper.guide.ResourceIds.AppResources.StringIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeleteMomentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.FeedDeleteRequest;
import com.tencent.gamehelper.netscene.LikeCommentScene;
import com.tencent.gamehelper.netscene.LikeMomentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateVideoViewsScene;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedItemTypes;
import com.tencent.gamehelper.ui.moment.model.FeedListItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemBinder;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MomentFeedAdapter extends RecyclerView.Adapter implements
    FeedActionListener, CommentActionListener {
  protected Activity activity;
  protected ContextWrapper contextWrapper;
  protected FeedSingleEmptyView emptyView;
  protected FeedActionPopup feedHelper;
  private FeedItem feed;
  protected FeedRecyclerView feedRecyclerView;
  protected boolean scrolling;
  NetSceneCallback feedCallback;
  private NetSceneCallback deleteCallback;
  public List<FeedListItem> items;
  private FeedItemBinder feedItemBinder;
  private CommentContext commentHelper;
  private CommentContext replyHelper;
  private CommentContext likeHelper;
  private int pageType;
  /**
   * Position at which the navigation row was last bound, or 0 until then; EMPTY rows pass it to
   * updateEmptyView.
   */
  private int navPosition;
  private OnPositionChangedListener navData;
  private MomentLoaderManager presenter;
  /**
   * Feed ids gathered by onItemDelete and sent as one request by sendBatchRequest, which then
   * empties the list.
   */
  private List<Long> pendingFeedIds = new ArrayList<>();

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    return items.get(position).type;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast always succeeds because createItemView returns an ItemViewHolder for every view
    // type.
    bindItemView((ItemViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemView(parent, viewType);
  }

  /**
   * Checks run in a fixed order: LOADING, then any type that FeedItemTypes.isFeedType accepts,
   * then navigation and the three comment-style types. Every remaining type, EMPTY included, falls
   * through to the empty placeholder.
   */
  public ItemViewHolder createItemView(ViewGroup parent, int viewType) {
    View view;
    if (viewType == FeedItemTypes.LOADING) {
      view = LayoutInflater.from(activity)
          .inflate(LayoutRes.loading_foot, parent, false);
    } else if (FeedItemTypes.isFeedType(viewType)) {
      view = this.feedItemBinder.createView(viewType, parent);
    } else if (viewType == FeedItemTypes.NAVIGATION) {
      view = LayoutInflater.from(activity)
          .inflate(LayoutRes.feed_single_navigation, parent, false);
    } else if (viewType == FeedItemTypes.REPLY) {
      // Reply, comment and like rows share one layout; they differ only in the CommentContext
      // passed to setup.
      view = LayoutInflater.from(activity)
          .inflate(LayoutRes.feed_comment_item_view, parent, false);
      ((CommentItemView) view).setup(activity, replyHelper);
    } else if (viewType == FeedItemTypes.COMMENT) {
      view = LayoutInflater.from(activity)
          .inflate(LayoutRes.feed_comment_item_view, parent, false);
      ((CommentItemView) view).setup(activity, commentHelper);
    } else if (viewType == FeedItemTypes.LIKE) {
      view =
          LayoutInflater.from(activity).inflate(LayoutRes.feed_comment_item_view,
              parent, false);
      ((CommentItemView) view).setup(activity, likeHelper);
    } else {
      view = LayoutInflater.from(activity).inflate(LayoutRes.feed_single_empty,
          parent, false);
      // The newest placeholder replaces any earlier one in emptyView, and its height is adjusted
      // against the list.
      emptyView = (FeedSingleEmptyView) view;
      emptyView.adjustHeight(feedRecyclerView);
    }
    return new ItemViewHolder(view);
  }

  public void bindItemView(ItemViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    FeedListItem listItem = items.get(position);
    View view = holder.itemView;
    if (FeedItemTypes.isFeedType(viewType)) {
      // Feed rows are bound in two steps, body then detail, and both steps get the adapter's feed
      // together with the row item.
      this.feedItemBinder.bindView(view, feed, listItem);
      this.feedItemBinder.bindDetailView(view, feed, listItem);
      return;
    }
    if (viewType == FeedItemTypes.NAVIGATION) {
      FeedSingleNavView feedSingleNavView =
          (FeedSingleNavView) view;
      feedSingleNavView.bindListener(navData, pageType);
      feedSingleNavView.setFeedItem(feed);
      // Saved for the EMPTY branch below, which uses it to size the placeholder.
      navPosition = position;
      return;
    }
    if (viewType == FeedItemTypes.REPLY) {
      Object obj = items.get(position).data;
      // A row whose data is null or not a CommentItem is not rebound.
      if (obj != null && obj instanceof CommentItem) {
        CommentItem commentItem = (CommentItem) obj;
        CommentItemView replyView = (CommentItemView) view;
        replyView.bindData(commentItem);
      }
    } else if (viewType == FeedItemTypes.COMMENT) {
      Object obj = items.get(position).data;
      if (obj != null && obj instanceof CommentItem) {
        CommentItem commentItem = (CommentItem) obj;
        CommentItemView replyView = (CommentItemView) view;
        replyView.bindData(commentItem);
      }
    } else if (viewType == FeedItemTypes.LIKE) {
      Object obj = items.get(position).data;
      if (obj != null && obj instanceof CommentItem) {
        CommentItem commentItem = (CommentItem) obj;
        CommentItemView thumbView = (CommentItemView) view;
        thumbView.bindData(commentItem);
      }
    } else if (viewType == FeedItemTypes.EMPTY) {
      FeedSingleEmptyView emptyView = (FeedSingleEmptyView) view;
      emptyView.updateEmptyView(feedRecyclerView, navPosition, pageType);
    }
  }

  public void setListScroll(boolean listScroll) {
    // The event is posted only when the flag really changes, so repeated calls with the same value
    // stay silent.
    if (this.contextWrapper.listScroll != listScroll) {
      this.contextWrapper.listScroll = listScroll;
      EventCenter.getInstance().post(EventId.ON_MOMENT_LIST_STATE, this.contextWrapper);
    }
  }

  public void addLoadingFoot() {
    // Adds a footer only when the list is empty or its last row is not already LOADING, so
    // repeated calls leave a single footer.
    if (items.size() <= 0 || items.get(items.size() - 1).type != FeedItemTypes.LOADING) {
      FeedListItem item = new FeedListItem();
      item.type = FeedItemTypes.LOADING;
      items.add(item);
      notifyDataSetChanged();
    }
  }

  public void removeLoadingFoot() {
    // Returning on an empty list keeps the get(size - 1) below from reading index -1.
    if (items.size() == 0){
      return;
    }
    FeedListItem item = items.get(items.size() - 1);
    if (item.type == FeedItemTypes.LOADING){
      items.remove(item);
      notifyDataSetChanged();
    }
  }

  public void reload() {
    // Existing loaders are cleared before the loader for this page type is selected.
    presenter.clearLoaders();
    presenter.selectLoader(pageType);
  }

  public DeprecatedNetScene buildRequest() {
    DeprecatedNetScene scene = this.presenter.createRequest();
    // The page type is attached to the request so its response can be matched to this page.
    scene.setObject(Integer.valueOf(pageType));
    return scene;
  }

  public List<FeedListItem> parseItems(JSONObject json) {
    return this.presenter.parseList(json);
  }

  public void loadNextPage() {
    presenter.commitCursor();
  }

  public void onItemChanged(int adapterPosition, int position) {
  }

  public void removeEmptyItems() {
    // Removing through the iterator avoids a ConcurrentModificationException while walking the
    // list. No notify is sent here.
    Iterator<FeedListItem> iterator = items.iterator();
    while (iterator.hasNext()) {
      FeedListItem item = iterator.next();
      if (FeedItemTypes.isPageItemType(item.type))
        iterator.remove();
    }
  }

  public void addItems(List<FeedListItem> list) {
    // Appends without notifying; the caller must refresh the view afterwards.
    items.addAll(list);
  }

  public Long getCursor() {
    return presenter.getCursor();
  }

  public int getPageType() {
    return pageType;
  }

  public boolean hasMoreData() {
    return presenter.hasMore();
  }

  @Override
  public void onItemAvatarClick(FeedItem feedItem) {

  }

  @Override
  public void onItemComment(FeedItem feedItem) {
    feedHelper.showActions(feedItem);
  }

  @Override
  public void onItemShare(FeedItem feedItem) {

  }

  @Override
  public void onItemDelete(FeedItem adapterPosition) {
    // Despite its name the parameter is a FeedItem; a null item is skipped.
    if (adapterPosition != null) {
      pendingFeedIds.add(adapterPosition.f_feedId);
      // Feed ids are reported in batches of ten.
      if (pendingFeedIds.size()>=10) {
        // The tenth queued id triggers the send, and sendBatchRequest empties the queue again.
        sendBatchRequest();
      }
    }
  }

  @Override
  public void onLikeClick(FeedItem item) {
    // The new like state is the opposite of the current one: 1 when f_isLike is 0, otherwise 0.
    int subTarget = 0;
    if (item.f_isLike == 0) {
      subTarget = 1;
    }
    Role mainRole = AccountMgr.getInstance().getCurrentRole();
    // When GameManager.isDNFIP() holds and a sub-game id above 0 is set, the main role of that
    // sub-game replaces the current role.
    if (GameManager.isDNFIP()){
      int gameId = AccountMgr.getInstance().getCurrentSubGameId();
      if (gameId > 0) {
        mainRole = RoleManager.getInstance().getMainRoleByGameId(gameId);
      }
    }
    // With no role found, roleId stays 0.
    long roleId = 0;
    if (mainRole  != null){
      roleId = mainRole.f_roleId;
    }
    LikeMomentScene scene =
        new LikeMomentScene(item.f_gameId, contextWrapper.userId,
            contextWrapper.nickName, roleId, item.f_feedId, subTarget);
    SceneCenter.getInstance().send(scene);
  }

  @Override
  public void onItemAction(ContextWrapper contextWrapper, FeedItem feedItem) {
    // A null wrapper or feed sends nothing; the delete response goes to feedCallback.
    if (contextWrapper == null || feedItem == null) {
      return;
    }
    FeedDeleteRequest request =
        new FeedDeleteRequest(contextWrapper.userId, contextWrapper.gameId,
            feedItem.f_feedId);
    request.setCallback(feedCallback);
    SceneCenter.getInstance().send(request);
  }

  @Override
  public void onCommentReply(long feedId, CommentItem item) {
    CommentAddRequest addRequest = new CommentAddRequest(item, contextWrapper.gameId, feedId);
    SceneCenter.getInstance().send(addRequest);
  }

  @Override
  public void onCommentDeleted(long feedId, CommentItem item) {
    DeleteCommentScene scene = new DeleteCommentScene(contextWrapper.gameId, contextWrapper.userId, feedId, item);
    SceneCenter.getInstance().send(scene);
  }

  @Override
  public void onCommentSetTop(CommentContext commentContext, CommentItem item) {

  }

  @Override
  public void onBlockUser(long userId) {
    // A confirmation dialog; only the right button acts, first dismissing the dialog and then
    // calling MomentNavigator.sendMomentById with the user id.
    final CustomDialogFragment matchDialog =
        new CustomDialogFragment();
    matchDialog.setTitleVisibility(8);
    matchDialog.setRightTextColor(ColorIds.r_btn_orange_orange);
    matchDialog.setMessage(activity.getResources().getString(StringIds.moment_feed_addblack));
    matchDialog.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        matchDialog.dismiss();
        MomentNavigator.sendMomentById(userId);
      }
    });
    // The host activity must be a BaseActivity, or this cast throws.
    matchDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "addblack");
  }

  @Override
  public void onPraiseChanged(long feedId, int value) {
    MomentNavigator.openMomentByWrapper(activity, contextWrapper, feedId, value);
  }

  @Override
  public void onCommentReport(long isLike, final CommentItem comment) {
    // The new like type comes from comment.isLike: 1 when it is 0, otherwise 0.
    int type = 0;
    if (comment.isLike == 0){
      type = 1;
    }

    LikeCommentScene scene =
        new LikeCommentScene(comment.gameId, contextWrapper.userId,
            contextWrapper.roleId, comment.commentId, type);

    final int finalType = type;
    scene
        .setCallback(new NetSceneCallback() {
          @Override
          public void onNetEnd(int errCode, int errType, String msg, JSONObject response,
                               Object extra) {
            // A like succeeds only when both codes are 0. The posted map carries the keys
            // commentId and type, which SingleMomentPageFragment reads back.
            if (errCode == 0 && errType == 0) {
              Map<String, Object> data = new HashMap<>();
              data.put("commentId", comment.commentId);
              data.put("type", finalType);
              EventCenter.getInstance().post(EventId.ON_STG_COMMENT_LIKE_MOD, data);
            } else {
              // Concatenating with the empty string turns a null message into the text "null"
              // rather than throwing.
              TGTToast.showToast("" + msg);
            }
          }
        });
    SceneCenter.getInstance().send(scene);
  }

  @Override
  public void onCommentDelete(final CommentItem comment) {
    // Deletion waits for confirmation. The scene is tagged with the feed id, so deleteCallback can
    // tell which feed the response belongs to.
    final CustomDialogFragment alertDialog =
        new CustomDialogFragment();
    alertDialog.setTitleVisibility(8);
    alertDialog.setRightTextColor(ColorIds.r_btn_orange_orange);
    alertDialog.setMessage(activity.getResources().getString(StringIds.moment_forward_delete));
    alertDialog.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        DeleteMomentScene scene =
            new DeleteMomentScene(comment.gameId,
                contextWrapper.userId, comment.feedId);
        scene.setCallback(MomentFeedAdapter.this.deleteCallback);
        scene.setObject(Long.valueOf(comment.feedId));
        SceneCenter.getInstance().send(scene);
      }
    });
    alertDialog.show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
  }

  public void sendBatchRequest() {
    if (pendingFeedIds != null && pendingFeedIds.size() > 0){
      // Ids are joined with "|"; for example [5, 7] becomes "5|7".
      String ids = TextUtils.join("|", pendingFeedIds);
      UpdateVideoViewsScene scene = new UpdateVideoViewsScene(ids);
      scene.setCallback(new NetSceneCallback() {
        @Override public void onNetEnd(int result, int returnCode, String errMsg, JSONObject jsonObj,
            Object extra) {
          // The response is only logged.
          LogUtil2.d("datata", "result = " + result + ", returnCode = " + returnCode);
        }
      });
      SceneCenter.getInstance().send(scene);
      // The queue is cleared right after sending, whatever the outcome, so failed ids are not
      // queued again.
      pendingFeedIds.clear();
    }
  }

  @Override public void onReplyAction(int action, long itemId) {
  }

  @Override
  public void onCommentRemoved(long itemId) {
    // Opens the reply screen only once a feed is set, passing that feed's id and author id along
    // with the item id.
    if (feed != null) {
      ReplyActivity.start(activity, itemId, feed.f_feedId, feed.f_userId);
    }
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the same view the base class receives from super(view).
     */
    public final View itemView;

    public ItemViewHolder(View view) {
      super(view);
      itemView = view;
    }
  }
}
