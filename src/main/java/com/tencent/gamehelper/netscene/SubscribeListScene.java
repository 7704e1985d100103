/*
 * Builds a one-entry request map holding the long myselfUserId, which getRequestParams returns as
 * the same instance each time; the reply is not parsed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/subscribelist; the caller's callback reads the reply.
 */
public class SubscribeListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SubscribeListScene(long myselfUserId) {
        params.put("myselfUserId", myselfUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/subscribelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for any type or errCode and never looks at responseJson.
        return 0;
    }
}
