/*
 * Deletes one comment of a feed on the server and, on success, applies the same deletion locally.
 * The cached feed drops the comment together with its reply count and is written back to storage.
 * Listeners then get ON_STG_FEED_COMMENT_DEL with the feed, the comment id and the comment. The
 * constructor keeps the feed id and the comment so onNetEnd can use them after the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteCommentScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();
    private long feedId;
    /**
     * Kept whole so onNetEnd can pass its replyTotal to deleteComment and put the comment itself
     * in the event.
     */
    private CommentItem comment;

    public DeleteCommentScene(int gameId, long userId, long feedId, CommentItem comment)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("commentId", comment.commentId);
        this.feedId = feedId;
        this.comment = comment;
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/delcomment";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        // Any nonzero taskId or errId counts as failure: the server message is toasted and no
        // local state changes. The "" prefix turns a null errMsg into the text null.
        if (taskId != 0 || errId != 0) {
            TGTToast.showToast("" + errMsg);
            return 0;
        }
        FeedItem feed = FeedManager.getInstance().getItemById(feedId);
        // If the feed is not in the manager's cache, nothing is updated or posted, even though the
        // server already deleted the comment.
        if (feed != null) {
            // Read back from params, so the id removed locally is the same id that was sent in the
            // request.
            long commentId = (Long) params.get("commentId");
            feed.deleteComment(commentId, comment.replyTotal);
            FeedStorage.getInstance().addOrUpdate(feed, false);
            Map<String ,Object> param = new HashMap<String, Object>();
            param.put("feed", feed);
            param.put("commentId", commentId);
            param.put("comment", comment);
            EventCenter.getInstance().post(EventId.ON_STG_FEED_COMMENT_DEL, param);
        }
        return 0;
    }
}
