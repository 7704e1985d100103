/*
 * Sends a common-role flag for one role. At construction it copies the Role's game id and role id
 * into the map alongside the flag. getRequestParams returns the map and onNetEnd does not parse
 * the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/setcommonrole; the caller's callback reads the reply.
 */
public class SetCommonRoleRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Only f_gameId and f_roleId are read from role, and a null role throws NullPointerException
     * before any key is stored. commonFlag is stored as given.
     */
    public SetCommonRoleRequest(Role role, int commonFlag) {
        params.put("gameId", role.f_gameId);
        params.put("roleId", role.f_roleId);
        params.put("commonFlag", commonFlag);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setcommonrole";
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
