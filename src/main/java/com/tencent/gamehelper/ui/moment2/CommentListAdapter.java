/*
 * Shows one main comment and its replies in a RecyclerView, pages the replies from the server, and
 * turns item actions into network scenes. createRequest builds a SubCommentListScene from the
 * cursor, the reply ids seen so far and the server's nextParam. parseItems reads the main comment
 * on the first page, skips replies whose ids were already seen, and stores lastId and nextParam,
 * which requestMore and the next createRequest read back. A placeholder item with commentId -1
 * stands for the loading footer: requestRefresh appends it, release removes it, and
 * resolveViewType maps it to view type 0. updateLikeState, addNewComment and removeComment patch
 * the loaded items on the UI thread.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.netscene.CommentAddRequest;
import com.tencent.gamehelper.netscene.DeleteCommentScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.LikeCommentScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.SetCommentTopScene;
import com.tencent.gamehelper.netscene.SubCommentListScene;
import com.tencent.gamehelper.ui.moment.CommentOperator;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.recycler.BaseRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentItem, RecyclerView.ViewHolder> implements CommentActionListener {

    /**
     * Shared state handed to the CommentOperator and to every CommentItemView; its listener is
     * this adapter, so item actions come back to the CommentActionListener methods below.
     */
    private CommentContext commentContext;

    private CommentOperator commentLoader;

    private long gameId;

    /**
     * Paging token from the last parsed page; it is sent with the next request and reset to empty
     * whenever a request starts at cursor 0.
     */
    private String nextParam = "";

    /**
     * Main comment from the first page. It is the reply target in refreshComments and gives the
     * parent id stamped on parsed replies.
     */
    private CommentItem parentComment;

    /**
     * lastId from the latest parsed page; requestMore copies it into cursor.
     */
    private long lastId;

    private long feedId;

    /**
     * Ids of replies already listed, in the order they were added. They are sent to the server
     * joined by '|' and used to skip duplicates; parseItems keeps only the newest 200.
     */
    private List<Long> commentIds = new ArrayList<>();

    public CommentListAdapter(Activity activity, RecyclerView adapter) {
        super(activity, adapter);

        commentContext = new CommentContext();
        commentContext.setMode(5);
        commentContext.listener = this;
        commentLoader = new CommentOperator(activity, commentContext);
    }

    /**
     * createRequest and refreshComments read gameId and feedId, so these must be set before the
     * first load.
     */
    public void setIds(long gameId, long feedId, long commentId) {
        this.gameId = gameId;
        this.feedId = feedId;

        commentContext.setIds(feedId, commentId);
    }

    @Override
    public DeprecatedNetScene createRequest() {
        // Cursor 0 means a fresh first page, so the ids and token from earlier pages are dropped
        // and cannot filter the reload.
        if (cursor == 0) {
            commentIds.clear();
            nextParam = "";
        }

        // For example, seen ids 11, 12 and 15 are sent as "11|12|15"; an empty list joins to "".
        String ids = TextUtils.join("|", commentIds);
        return new SubCommentListScene(gameId, ids, cursor, nextParam);
    }

    @Override
    public void requestRefresh() {
        // Appends the footer only when the list is empty or does not already end with one, so
        // repeated calls leave a single footer.
        if (items.size() <= 0 || items.get(items.size() - 1).commentId != -1) {
            CommentItem item = new CommentItem();
            item.commentId = -1;
            items.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void release() {
        // Removes the footer only if it is the last item; any other last item is left alone.
        if (items.size() != 0) {
            CommentItem item = items.get(items.size() - 1);

            if (item.commentId == -1) {
                items.remove(item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestMore() {
        // The next page is requested from the lastId of the previous parse.
        cursor = lastId;
    }

    @Override
    public boolean handleResponse(List listData, final JSONObject response) {

        boolean loadedAll = true;
        try {
            // A missing hasMore counts as no more pages, and a JSON error leaves loadedAll at
            // true; a true result means paging is finished.
            final boolean hasMore = response.has("hasMore") ? (response.getInt("hasMore") != 0) : false;
            loadedAll = !hasMore;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loadedAll;
    }



    @Override
    public List<CommentItem> parseItems(JSONObject json, boolean happen) {
        List<CommentItem> list = new ArrayList<CommentItem>();
        try {
            // A missing "list" throws and is caught below, so the page yields an empty list and
            // lastId and nextParam keep their old values.
            JSONArray jsonArray = json.getJSONArray("list");

            //主评论
            if (cursor == 0) {
                // The main comment is read only on the first page, with parent id 0. If it fails
                // to parse, the replies still load and parentComment keeps whatever value it had
                // before.
                try {
                    parentComment = CommentItem.initFromJson(json.getJSONObject("parentComment"), 0, json.optInt("whiteStatus", 0));
                    list.add(parentComment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //其他评论
            final int white = json.optInt("whiteStatus", 0);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Replies take the main comment's id as their parent id, or 0 when no main comment
                // has been parsed.
                CommentItem item = CommentItem.initFromJson(jsonObject, parentComment == null ? 0 : parentComment.commentId, white);
                // A reply whose id was already seen, on an earlier page or earlier in this one, is
                // left out.
                if (!commentIds.contains(item.commentId)) {
                    commentIds.add(item.commentId);
                    list.add(item);
                }
            }

            //清除评论ID
            final int maxCommentIds = 200;
            // Drops the oldest ids from the front. For example, 230 ids gives extraCount 30, so
            // the first 30 are removed; those ids are no longer sent or filtered.
            final int extraCount = commentIds.size() - maxCommentIds;
            if (extraCount > 0) {
                Iterator<Long> iter = commentIds.iterator();
                for (int i = 0; i < extraCount && iter.hasNext(); i++) {
                    iter.next();
                    iter.remove();
                }
            }

            // optLong gives 0 and optString gives "" when the key is absent.
            lastId = json.optLong("lastId");
            nextParam = json.optString("nextParam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void refreshComments() {
        // Opens the reply input aimed at the main comment parsed from the first page.
        commentLoader.showCommentInput(feedId, parentComment, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int resolveViewType(int position) {
        // The footer placeholder (id -1) is type 0 and every real comment is type 1.
        return (items.get(position).commentId == -1) ? 0 : 1;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 inflates the loading footer. Other types inflate a CommentItemView and set it up
        // with the shared context once, at creation, so binding only has to supply the data.
        if (viewType == 0) {
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.loading_foot, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.feed_comment_item_view, parent, false);
            ((CommentItemView )view).setup(activity, commentContext);
        }
        return new ItemViewHolder(view);
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        View view = holder.itemView;

        // Only positions with a view type above 0 are bound; the footer has no data.
        if (getItemViewType(position) > 0) {
            CommentItem item = items.get(position);
            ((CommentItemView)view).bindData(item);
        }
    }

    @Override
    public void onReplyAction(int pos, long userId) {

    }

    @Override
    public void onCommentReply(long userId, CommentItem item) {
        // The reply is sent without a callback, and the list is not changed here.
        CommentAddRequest request = new CommentAddRequest(item, commentContext.gameId, userId);
        SceneCenter.getInstance().send(request);
    }

    @Override
    public void onCommentRemoved(long commentId) {
        //nothing
    }

    @Override
    public void onPraiseChanged(long commentId, int position) {

    }

    @Override
    public void onCommentDeleted(long userId, CommentItem comment) {
        // The request carries both the current user's id from commentContext and the userId passed
        // in.
        DeleteCommentScene scene = new DeleteCommentScene(commentContext.gameId, commentContext.userInfo.userId, userId, comment);
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentReport(long targetName, CommentItem comment) {
        // Toggles the like: an unliked comment (isLike 0) sends type 1, and a liked one sends 0.
        final int type = comment.isLike == 0 ? 1 : 0;
        LikeCommentScene scene = new LikeCommentScene(comment.gameId, commentContext.userInfo.userId, commentContext.userInfo.roleId, comment.commentId, type);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject response, Object data) {
                // On success the item itself is not changed here; the commentId and type pair is
                // posted as ON_STG_COMMENT_LIKE_MOD, the same pair that updateLikeState takes.
                if (errorCode == 0 && errorType == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("commentId", comment.commentId);
                    map.put("type", type);
                    EventCenter.getInstance().post(EventId.ON_STG_COMMENT_LIKE_MOD, map);
                }else{
                    // Concatenating with "" turns a null message into the text "null".
                    TGTToast.showToast("" + errorMsg);
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    @Override
    public void onCommentDelete(CommentItem comment) {

    }

    @Override
    public void onBlockUser(final long userId) {
        // A confirmation dialog; only its right button leads on to the navigator call.
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightTextColor(AppResources.ColorIds.r_btn_orange_orange);
        dialog.setMessage(activity.getResources().getString(AppResources.StringIds.moment_feed_addblack));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentNavigator.sendMomentById(userId);
            }
        });
        // The activity must be a BaseActivity to get its support fragment manager; any other type
        // throws ClassCastException.
        dialog.show(((BaseActivity)activity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentSetTop(CommentContext context, CommentItem comment) {
        if (context == null || comment == null) {
            return;
        }
        // A comment without a user sends 0 for both the user and role ids.
        long userId = (comment.user == null) ? 0 : comment.user.userId;
        long roleId = (comment.user == null) ? 0 : comment.user.roleId;

        long topCommentId = comment.commentId;
        long gameId = comment.gameId;
        long feedId = comment.feedId;

        long formUserId = userId;
        // Toggles pinning: a comment that is not on top (isTop 0) sends 1, and a pinned one sends
        // 0.
        int type = (comment.isTop == 0) ? 1 : 0;
        long formRoleId = roleId;
        long timeStamp = comment.time;
        SetCommentTopScene scene = new SetCommentTopScene(formUserId, gameId, feedId, topCommentId, formRoleId, timeStamp, type , comment.replyCommentId);
        scene.setCallback(setTopCallback);
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Failure is judged by errorCode alone. Both branches post their UI work to the GameEnv
     * handler, and on success only a FlatRecyclerView is reloaded; other RecyclerView types are
     * not refreshed.
     */
    private NetSceneCallback setTopCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject response, Object data) {
            if(errorCode != 0){
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(AppResources.StringIds.set_top_failed);
                    }
                });

            }else {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView!=null&& recyclerView instanceof FlatRecyclerView) {
                            ((FlatRecyclerView)recyclerView).reload();
                        }
                    }
                });

            }

        }
    };
    /**
     * 点赞
     *
     * @param commentId 评论id
     * @param type      赞操作，1是赞，0是取消赞
     */
    public void updateLikeState(final long commentId, final int type) {
        // Does nothing for a zero id or an activity that is finishing or destroyed.
        if (commentId == 0 || activity == null || activity.isDestroyed()
                || activity.isFinishing()) {
            return;
        }
        // Items are changed and the adapter notified on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    CommentItem item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.commentId == commentId) {
                        item.isLike = type;
                        // likeTotal is text and only a numeric count is adjusted. For example, "5"
                        // with type 0 becomes "4", and "0" with type 0 stays "0" because of
                        // Math.max; non-numeric text is left as it is.
                        if (JsonUtil.isNumeric(item.likeTotal)) {
                            long oldLikeCount = JsonUtil.parseLong(item.likeTotal);
                            item.likeTotal = String.valueOf(Math.max(oldLikeCount + (type == 0 ? -1 : 1), 0));
                        }
                        notifyDataSetChanged();
                        // Stops at the first item with the matching id.
                        break;
                    }
                }
            }
        });
    }

    /**
     * 新增一条评论
     *
     * @param comment
     */
    public void addNewComment(final CommentItem comment) {
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records the id so that a later page returning this comment skips it.
                commentIds.add(comment.commentId);
                // Clears the new-publish flag on every loaded item.
                for (CommentItem item : items) {
                    if (item.isNewPublish) {
                        item.isNewPublish = false;
                    }
                }
                // Inserts just after the main comment at index 0. On an empty list nothing is
                // inserted, but the id is still recorded.
                if (items.size() > 0) {
                    items.add(1, comment);
                }
                // A numeric replyTotal is incremented, for example "7" becomes "8"; non-numeric
                // text is left unchanged.
                if (parentComment != null && JsonUtil.isNumeric(parentComment.replyTotal)) {
                    long oldReplyCount = JsonUtil.parseLong(parentComment.replyTotal);
                    parentComment.replyTotal = String.valueOf(oldReplyCount + 1);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除评论
     *
     * @param comment
     */
    public void removeComment(final CommentItem comment) {
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Deleting the main comment closes the whole screen instead of editing the list.
                if(comment!=null&&parentComment!=null&&comment.commentId == parentComment.commentId){
                    activity.finish();

                }else {
                    // The long boxes to Long, so this removes the id by value rather than by
                    // index.
                    commentIds.remove(comment.commentId);
                    Iterator<CommentItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        CommentItem item = iterator.next();
                        // Removes only the first item with a matching id.
                        if (comment.commentId == item.commentId) {
                            iterator.remove();
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }
}
