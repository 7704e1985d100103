/*
 * Builds a request from a role id, game id and moneyId, kept in the map that getRequestParams
 * returns; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/luckydetail; the caller's callback reads the reply.
 */
public class LuckyDetailScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * roleId is a long, gameId an int and moneyId a String, each put as given.
     */
    public LuckyDetailScene(long roleId, int gameId, String moneyId) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("moneyId", moneyId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/luckydetail";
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
