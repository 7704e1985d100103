package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/jump; the caller's callback reads the reply.
 */
public class GameJumpScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public GameJumpScene(long myselfUserId, int arg1, String gameId) {
        params.put("myselfUserId", myselfUserId);
        params.put("arg1", arg1);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/jump";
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
