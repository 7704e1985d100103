/*
 * Sends a game id and a push flag to /game/setbattleconf. Both values are fixed in the constructor
 * and returned unchanged as request parameters, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetBattleConfScene extends DeprecatedNetScene {

    public SetBattleConfScene(int gameId, int isPush) {
        params.put("gameId", gameId);
        params.put("isPush", isPush);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setbattleconf";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<>();
}
