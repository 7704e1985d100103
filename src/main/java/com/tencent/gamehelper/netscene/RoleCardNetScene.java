package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/rolecard; the caller's callback reads the reply.
 */
public class RoleCardNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RoleCardNetScene(int gameId, long roleId, int arg2) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("arg2", arg2);
    }
    public RoleCardNetScene(int gameId, long roleId, long arg2, Object arg3) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("arg2", arg2);
        params.put("arg3", arg3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard";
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
