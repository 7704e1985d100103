/*
 * Sets a vest value for a role by copying the Role's game and role ids, plus the vest int, into
 * the map in the constructor. getRequestParams returns that map and onNetEnd does not parse the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/setrolevest; the caller's callback reads the reply.
 */
public class SetRoleVestScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * A null role throws NullPointerException on the first put, and the Role object itself is not
     * kept.
     */
    public SetRoleVestScene(Role role, int vest) {
        params.put("gameId", role.f_gameId);
        params.put("roleId", role.f_roleId);
        params.put("vest", vest);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setrolevest";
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
