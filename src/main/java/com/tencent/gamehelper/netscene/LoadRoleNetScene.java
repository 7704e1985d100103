/*
 * Builds a request from a game id, game name and uin, put by the constructor into the map
 * getRequestParams returns; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/loadrole; the caller's callback reads the reply.
 */
public class LoadRoleNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameName and uin are Strings taken as given; null is kept as a null value.
     */
    public LoadRoleNetScene(int gameId, String gameName, String uin) {
        params.put("gameId", gameId);
        params.put("gameName", gameName);
        params.put("uin", uin);
    }

    @Override
    public String getSceneCmd() {
        return "/game/loadrole";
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
