package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks for the roles the user removed from a game (/game/removedrolelist); the caller's callback
 * reads the reply.
 */
public class NetSceneRoleList extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public NetSceneRoleList(int gameId) {
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/removedrolelist";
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
