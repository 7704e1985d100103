/*
 * A base adapter for feed lists that handles feed and comment actions from the rows. It registers
 * itself on the shared ContextWrapper as both action listeners and opens a FeedActionPopup for
 * comment taps. Deleted feed ids collect in pendingFeedIds and go out as one pipe-joined
 * UpdateVideoViewsScene once ten are held, or whenever sendPendingFeedIds is called. onItemAction
 * sends a FeedDeleteRequest; on success the owning FlatRecyclerView reloads from the start, and on
 * failure a toast is shown. Most hooks are empty so that subclasses can override them.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.common.util.LogUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.FeedDeleteRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.netscene.UpdateVideoViewsScene;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.callback.FeedActionListener;
import com.tencent.gamehelper.ui.moment.common.FeedActionPopup;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentContext;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class MomentAdapter<T,K extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, K> implements
    FeedActionListener, CommentActionListener {

    public int batchSize = 10;
    public int pageCount;

    protected ContextWrapper wrapper;
    protected FeedActionPopup feedHelper;
    /**
     * Ids from onItemDelete waiting to go out in one batch; emptied after each send.
     */
    protected List<Long> pendingFeedIds = new ArrayList<>();

    protected MomentAdapter(Activity activity, RecyclerView view, ContextWrapper wrapper) {
        super(activity, view);
        this.wrapper = wrapper;
        // Wiring both listeners makes rows that share this wrapper call back into this adapter.
        this.wrapper.adapterListener = this;
        this.wrapper.commentListener = this;
        this.feedHelper = new FeedActionPopup(activity, wrapper);
    }

    /** The like button of a row; subclasses send the like. */
    @Override public void onLikeClick(FeedItem feedItem) {
    }

    @Override public void onItemAvatarClick(FeedItem feedItem) {
    }

    @Override public void onItemComment(FeedItem feedItem) {
        feedHelper.showActions(feedItem);
    }

    @Override
    public void onItemDelete(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        // Duplicate ids are kept. The limit is the literal 10, so the tenth id triggers a send.
        pendingFeedIds.add(feedItem.f_feedId);
        if (pendingFeedIds.size() >= 10) {
            sendPendingFeedIds();
        }
    }


    @Override public void onItemShare(FeedItem feedItem) {
    }

    @Override public void onReplyAction(int action, long feedId) {

    }

    @Override public void onCommentRemoved(long feedId) {

    }

    @Override public void onPraiseChanged(long feedId, int praiseState) {

    }

    @Override public void onBlockUser(long feedId) {

    }

    @Override public void onCommentReply(long feedId, CommentItem item) {
    }

    @Override public void onCommentDeleted(long feedId, CommentItem item) {

    }

    @Override public void onCommentSetTop(CommentContext ctx, CommentItem item) {

    }

    @Override public void onCommentReport(long feedId, CommentItem item) {

    }

    @Override public void onCommentDelete(CommentItem item) {

    }

    public void sendPendingFeedIds() {
        if (pendingFeedIds == null || pendingFeedIds.size() <= 0) {
            return;
        }
        // Example: ids 11, 12 and 13 give "11|12|13".
        String feedIds = TextUtils.join("|", pendingFeedIds);
        UpdateVideoViewsScene netScene = new UpdateVideoViewsScene(feedIds);
        netScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String errCode, JSONObject content, Object request) {
                LogUtil.d("datata", "result = " +result+", returnCode = " + returnCode);
            }
        });
        SceneCenter.getInstance().send(netScene);
        // Cleared as soon as the request is queued; the callback only logs and doesn't put ids
        // back.
        pendingFeedIds.clear();
    }

    @Override
    public void onItemAction(ContextWrapper mContextWrapper, final FeedItem feedItem) {
        if (mContextWrapper == null || feedItem == null) {
            return;
        }
        FeedDeleteRequest request =
            new FeedDeleteRequest(mContextWrapper.userId, mContextWrapper.gameId, feedItem.f_feedId);
        request.setCallback(opCallback);
        SceneCenter.getInstance().send(request);
    }
    /**
     * Work is posted to the GameEnv handler. Only errType decides failure; errCode is not checked.
     */
    NetSceneCallback opCallback = new NetSceneCallback() {
        @Override public void onNetEnd(int errType, int errCode, String errMsg, JSONObject content, Object obj) {
            if (errType != 0) {
                GameEnv.getInstance().getHandler().post(new Runnable() {
                    @Override public void run() {
                        TGTToast.showToast(AppResources.StringIds.opreate_failed);
                    }
                });
                return;
            }
            GameEnv.getInstance().getHandler().post(new Runnable() {
                @Override public void run() {
                    // Only an owning FlatRecyclerView is reloaded; any other RecyclerView keeps
                    // its rows.
                    if (recyclerView != null && recyclerView instanceof FlatRecyclerView) {
                        ((FlatRecyclerView)recyclerView).reload();
                    }
                }
            });
        }
    };

}
