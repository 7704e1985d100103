/*
 * Sends a game id and two role ids taken at construction; onNetEnd returns 0 and stores nothing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/deletegamefriend; the caller's callback reads the reply.
 */
public class DeleteGameFriendScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * roleId and friendRoleId are both longs, so swapping them compiles without complaint; only
     * the key names tell them apart.
     */
    public DeleteGameFriendScene(int gameId, long roleId, long friendRoleId) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/deletegamefriend";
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
