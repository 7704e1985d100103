/*
 * Builds a request from a game id, group id, owner and acting role id, all put into one map by the
 * constructor; getRequestParams returns that map and onNetEnd returns 0 whatever the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/kickoutmember; the caller's callback reads the reply.
 */
public class KickOutMemberScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameId is an int, the other three are longs.
     */
    public KickOutMemberScene(int gameId, long groupId, long owner, long fromRoleId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("owner", owner);
        params.put("fromRoleId", fromRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/kickoutmember";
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
