/*
 * Stores the current game, a league id and a page number when built and serves that map to each
 * request; onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/compete; the caller's callback reads the reply.
 */
public class CompeteNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * page is passed through unchecked, so zero or negative values go out as they are.
     */
    public CompeteNetScene(int currentGameId, int leagueId, int page) {
        params.put("currentGameId", currentGameId);
        params.put("leagueId", leagueId);
        params.put("page", page);
    }

    @Override
    public String getSceneCmd() {
        return "/game/compete";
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
