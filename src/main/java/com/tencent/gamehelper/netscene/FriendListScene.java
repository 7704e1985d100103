/*
 * Builds a friend-list request for one user in one game. The two values are set in the map at
 * construction and returned unchanged afterwards.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/friendlist; the caller's callback reads the reply.
 */
public class FriendListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * friendUserId is a long and gameId an int; each is stored boxed under its own key.
     */
    public FriendListScene(int gameId, long friendUserId) {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/friendlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for any type or error code, and reads no response data.
        return 0;
    }
}
