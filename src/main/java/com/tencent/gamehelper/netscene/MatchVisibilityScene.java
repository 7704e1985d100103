/*
 * Builds a request from a role id, game id, a hidden flag and a type, put into the map that
 * getRequestParams returns; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/matchvisibility; the caller's callback reads the reply.
 */
public class MatchVisibilityScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * hidden is an int rather than a boolean and is sent as that number.
     */
    public MatchVisibilityScene(long roleId, int gameId, int hidden, int type) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("hidden", hidden);
        params.put("type", type);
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
