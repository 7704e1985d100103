package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.moment.model.CommentItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a comment on a moment, or a reply to a comment; on success the comment takes the id and
 * time the server gave it, and joins the cached moment.
 */
public class CommentAddRequest extends DeprecatedNetScene {
    protected final Map<String, Object> params = new HashMap<>();
    private final CommentItem item;

    public CommentAddRequest(CommentItem item, long gameId, long momentId) {
        this.item = item;
        params.put("gameId", gameId);
        params.put("momentId", momentId);
        params.put("text", item.text);
        params.put("links", item.links);
        params.put("replyCommentId", item.replyCommentId);
        if (item.user != null) {
            params.put("userId", item.user.userId);
            params.put("roleId", item.user.roleId);
        }
        if (item.replyUser != null) {
            params.put("replyUserId", item.replyUser.userId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addcomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        JSONObject data = responseJson != null ? responseJson.optJSONObject("data") : null;
        if (type != 0 || errCode != 0 || data == null) {
            return -1;
        }
        item.commentId = data.optLong("commentId", item.commentId);
        item.time = data.optLong("time", item.time);
        // as a deleted comment does: the cached moment takes the comment and the pages showing it hear of it
        FeedItem feed = FeedManager.getInstance().getItemById((Long) params.get("momentId"));
        if (feed != null) {
            feed.addComment(item.commentId, item);
            FeedStorage.getInstance().addOrUpdate(feed, false);
            Map<String, Object> event = new HashMap<>();
            event.put("feed", feed);
            event.put("comment", item);
            EventCenter.getInstance().post(EventId.ON_STG_FEED_COMMENT_ADD, event);
        }
        return 0;
    }
}
