package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/leaguechart; the caller's callback reads the reply.
 */
public class LeagueChartNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LeagueChartNetScene(int gameId, int leagueId, int currentPage) {
        params.put("gameId", gameId);
        params.put("leagueId", leagueId);
        params.put("currentPage", currentPage);
    }

    @Override
    public String getSceneCmd() {
        return "/game/leaguechart";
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
