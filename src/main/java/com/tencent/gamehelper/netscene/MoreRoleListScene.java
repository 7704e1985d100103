/*
 * Builds a request from a uin, the myselfUserId and a game id, kept in the map that
 * getRequestParams returns; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/morerolelist; the caller's callback reads the reply.
 */
public class MoreRoleListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * uin is a String, myselfUserId a long and gameId an int.
     */
    public MoreRoleListScene(String uin, long myselfUserId, int gameId) {
        params.put("uin", uin);
        params.put("myselfUserId", myselfUserId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/morerolelist";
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
