package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/onlinereport; the caller's callback reads the reply.
 */
public class OnlineReportScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public OnlineReportScene(String accessToken, int arg1, String arg2) {
        params.put("accessToken", accessToken);
        params.put("arg1", arg1);
        params.put("arg2", arg2);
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
        return 0;
    }
}
