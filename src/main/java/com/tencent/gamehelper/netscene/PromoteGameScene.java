/*
 * Puts a user id, game id, state and target game id into one map for the promote command. The map
 * is built once and returned as it is by getRequestParams, and onNetEnd does no parsing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/promote; the caller's callback reads the reply.
 */
public class PromoteGameScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * userId stays a Long and gameId an Integer in the map, while targetGameId comes in as a
     * String, so the two game ids reach the request in different types.
     */
    public PromoteGameScene(long userId, int gameId, int state, String targetGameId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("state", state);
        params.put("targetGameId", targetGameId);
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
