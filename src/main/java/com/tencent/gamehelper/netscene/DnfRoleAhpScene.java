/*
 * Requests /play/dnfroleahp for a user, role and game, each sent under its own key. The reply is
 * not processed locally, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfRoleAhpScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DnfRoleAhpScene(long userId, long roleId, long gameId) {
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfroleahp";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        return 0;
    }
}
