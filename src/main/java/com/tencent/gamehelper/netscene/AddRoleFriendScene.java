/*
 * Fills a four-entry map once at construction and returns that same map from getRequestParams;
 * onNetEnd returns 0 whatever the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/addrolefriend; the caller's callback reads the reply.
 */
public class AddRoleFriendScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameId and type are boxed as Integer, roleId and friendRoleId as Long.
     */
    public AddRoleFriendScene(int gameId, long roleId, long friendRoleId, int type) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addrolefriend";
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
