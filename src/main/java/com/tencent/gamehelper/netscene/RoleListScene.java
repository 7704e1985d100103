/*
 * Requests the role list either by uin and the caller's own user id, or with no parameters at all.
 * The map is returned as built, and onNetEnd does not read the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/rolelist; the caller's callback reads the reply.
 */
public class RoleListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Leaves the map empty, so this class adds nothing to the request.
     */
    public RoleListScene() {
    }

    public RoleListScene(String uin, long myselfUserId) {
        params.put("uin", uin);
        params.put("myselfUserId", myselfUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolelist";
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
