package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/matchvisibility; the caller's callback reads the reply.
 */
public class MatchVisibilityScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public MatchVisibilityScene(long roleId, int param2, int param3, int param4) {
        params.put("roleId", roleId);
        params.put("param2", param2);
        params.put("param3", param3);
        params.put("param4", param4);
    }

    @Override
    public String getSceneCmd() {
        return "/game/matchvisibility";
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
