/*
 * Sets the chat role by sending the game id and role id read from a Role object. Only those two
 * fields are copied into the map, at construction, so later reassignments of them on the Role do
 * not reach the request.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/setchatrole; the caller's callback reads the reply.
 */
public class SetChatRoleRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SetChatRoleRequest(Role role) {
        // A null role throws NullPointerException here, before anything is stored.
        params.put("gameId", role.f_gameId);
        params.put("roleId", role.f_roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setchatrole";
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
