/*
 * Builds a request from an info id, game id, type and page, put into one map by the constructor;
 * getRequestParams returns that map and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/leaguewebinfo; the caller's callback reads the reply.
 */
public class LeagueWebInfoScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * infoId is a long, the other three are ints; none is checked.
     */
    public LeagueWebInfoScene(long infoId, int gameId, int type, int page) {
        params.put("infoId", infoId);
        params.put("gameId", gameId);
        params.put("type", type);
        params.put("page", page);
    }


    @Override
    public String getSceneCmd() {
        return "/game/leaguewebinfo";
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
