/*
 * Builds the request from an article id and comment id, which set both the command path and the
 * full url, and routes the outcome to one callback tagged with the caller's method number.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.device.ResultCallback;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Likes a comment of an article on the comment service; the result goes to the given callback
 * under the caller's method number.
 */
public class CommentPraiseScene extends HttpScene {
    private final int method;
    private final ResultCallback<JSONObject> callback;
    private final String targetId;
    private final String commentId;
    private final int source;

    public CommentPraiseScene(int method, ResultCallback<JSONObject> callback, String targetId, String commentId, int source) {
        this.method = method;
        this.callback = callback;
        this.targetId = targetId;
        this.commentId = commentId;
        this.source = source;
        // Must run after the fields are set, since getCommandPath reads targetId and commentId;
        // earlier, the path would hold "null".
        setCmd(getCommandPath());
    }

    /** Article "a1", comment "c1" gives "/article/a1/comment/c1/up". */
    @Override
    public String getCommandPath() {
        return "/article/" + targetId + "/comment/" + commentId + "/up";
    }

    @Override
    public String getUrl() {
        return "https://" + "comments.example" + getCommandPath();
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("targetid", targetId);
        params.put("commentid", commentId);
        params.put("source", source);
        return params;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        super.afterRequestFinish(response);
        // A null callback drops the result; otherwise success hands back the response data as
        // JSONObject, and failure its result code and message, with method echoed so one callback
        // can tell calls apart.
        if (callback != null) {
            if (response.isSuccess()) {
                callback.onResult(method, (JSONObject) response.getData(), null);
            } else {
                callback.onError(method, response.getResultCode(), response.getErrorMsg());
            }
        }
    }
}
