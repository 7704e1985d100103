/*
 * Builds a request for the topic labels of the current game. The user and token are included, and
 * all three values are fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/gettopiclabels; the caller's callback reads the reply.
 */
public class GetTopicLabelsScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * userId is typed Object, so whatever object the caller passes is stored as is, with no
     * conversion.
     */
    public GetTopicLabelsScene(int currentGameId, Object userId, String token) {
        params.put("currentGameId", currentGameId);
        params.put("userId", userId);
        // The token is stored as a plain parameter, next to the other two values.
        params.put("token", token);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/gettopiclabels";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever happens and leaves the reply to the caller.
        return 0;
    }
}
