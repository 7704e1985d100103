/*
 * Posts a user id, role id and game id, each as a Long, to the /play/dnfrolewc command. onNetEnd
 * ignores the reply and returns 0, so callers receive the result only through a NetSceneCallback
 * set on the scene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfRoleWcScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap();

    public DnfRoleWcScene(long userId, long roleId, long gameId) {
        params.put("userId", Long.valueOf(userId));
        params.put("roleId", Long.valueOf(roleId));
        params.put("gameId", Long.valueOf(gameId));
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfrolewc";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        return 0;
    }
}
