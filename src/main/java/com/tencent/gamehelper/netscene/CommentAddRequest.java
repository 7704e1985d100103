package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/addcomment; the caller's callback reads the reply.
 */
public class CommentAddRequest extends DeprecatedNetScene {
    protected final Map<String, Object> params = new HashMap<>();

    public CommentAddRequest(Object item, long momentId, long replyId) {
        params.put("item", item);
        params.put("momentId", momentId);
        params.put("replyId", replyId);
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
        return 0;
    }
}
