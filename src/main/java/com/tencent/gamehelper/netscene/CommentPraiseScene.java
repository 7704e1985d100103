package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/commentpraise; the caller's callback reads the reply.
 */
public class CommentPraiseScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public CommentPraiseScene(int arg0, Object praiseCallback, String targetId, String commentId, int arg4) {
        params.put("arg0", arg0);
        params.put("praiseCallback", praiseCallback);
        params.put("targetId", targetId);
        params.put("commentId", commentId);
        params.put("arg4", arg4);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/commentpraise";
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
