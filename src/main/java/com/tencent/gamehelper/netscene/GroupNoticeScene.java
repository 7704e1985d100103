/*
 * Builds a request for a group's notice. The game, the role and the group are fixed in the map at
 * construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupnotice; the caller's callback reads the reply.
 */
public class GroupNoticeScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * All three ids are autoboxed and stored once each. Nothing is validated.
     */
    public GroupNoticeScene(int gameId, long roleId, long groupId) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupnotice";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever the reply, so the notice text is read by the caller.
        return 0;
    }
}
