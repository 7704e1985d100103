package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/promote; the caller's callback reads the reply.
 */
public class PromoteGameScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public PromoteGameScene(long myselfUserId, int gameId, int state, String gameId3) {
        params.put("myselfUserId", myselfUserId);
        params.put("gameId", gameId);
        params.put("state", state);
        params.put("gameId3", gameId3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/promote";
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
