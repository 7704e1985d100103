/*
 * Builds a request to the online-report command from an access token, a state code and a reason
 * string, all fixed at construction. getSceneCmd names the command, getRequestParams hands back
 * the stored map, and onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/onlinereport; the caller's callback reads the reply.
 */
public class OnlineReportScene extends DeprecatedNetScene {
    /**
     * Keys are the server's parameter names, and values keep their boxed Java types (String,
     * Integer).
     */
    private final Map<String, Object> params = new HashMap<>();

    public OnlineReportScene(String accessToken, int state, String reason) {
        params.put("accessToken", accessToken);
        params.put("state", state);
        params.put("reason", reason);
    }

    @Override
    public String getSceneCmd() {
        return "/game/onlinereport";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever errCode or responseJson hold.
        return 0;
    }
}
