/*
 * Sends five values fixed at construction, among them an account id, comment id, iInfoId and
 * operateType, and leaves the cached moments alone when the reply comes.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/deletecomment; the caller's callback reads the reply.
 */
public class DeleteCommentScene2 extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public DeleteCommentScene2(long accountId, int gameId, long commentId, long iInfoId, int operateType) {
        params.put("accountId", accountId);
        params.put("gameId", gameId);
        params.put("commentId", commentId);
        params.put("iInfoId", iInfoId);
        // operateType is stored as an unchecked int.
        params.put("operateType", operateType);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/deletecomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Unlike CommentAddRequest, no cached moment or event is updated here, whatever the outcome.
     */
    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
