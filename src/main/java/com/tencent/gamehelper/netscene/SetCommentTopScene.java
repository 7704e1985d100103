/*
 * Sends a top flag for a comment on a feed. The comment is identified by the target user and role,
 * the game, feed, comment and reply-comment ids, and a time. All eight values are stored in the
 * constructor and returned unchanged by getRequestParams, and onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/setcommenttop; the caller's callback reads the reply.
 */
public class SetCommentTopScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameId is a long here, unlike the int gameId used by most scenes in this package, so it
     * reaches the map as a Long rather than an Integer. topflag is the only int parameter.
     */
    public SetCommentTopScene(long toUserId, long gameId, long feedId, long commentId, long toRoleId, long time, int topflag, long replyCommentId) {
        params.put("toUserId", toUserId);
        params.put("gameId", gameId);
        params.put("feedId", feedId);
        params.put("commentId", commentId);
        params.put("toRoleId", toRoleId);
        params.put("time", time);
        params.put("topflag", topflag);
        params.put("replyCommentId", replyCommentId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/setcommenttop";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
