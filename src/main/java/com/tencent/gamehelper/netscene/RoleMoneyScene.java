/*
 * Requests role money for a game from /game/getrolemoney, sending only the game id; the reply body
 * is not read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleMoneyScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public RoleMoneyScene(int f_gameId) {
        params.put("gameId", f_gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getrolemoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        // Returns the response type instead of 0, so a non-zero type is handed back from this
        // callback.
        return type;
    }
}
