package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/changemainrole; the caller's callback reads the reply.
 */
public class ChangeMainRoleNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChangeMainRoleNetScene(int gameId, long roleId, String uin) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
    }

    @Override
    public String getSceneCmd() {
        return "/game/changemainrole";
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
