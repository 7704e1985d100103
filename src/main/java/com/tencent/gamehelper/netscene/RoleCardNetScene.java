/*
 * Fetches a role card for a game and role. Every constructor routes through the four-argument one,
 * so gameId, roleId, mainRoleId and type are always in the map. Two of the others then add a self
 * flag, and the longest also adds a userId. getRequestParams returns the map and onNetEnd does not
 * read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/rolecard; the caller's callback reads the reply.
 */
public class RoleCardNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RoleCardNetScene(int gameId, long roleId, int type) {
        // Passes 0 for mainRoleId; for example, (gameId 5, roleId 7, type 1) stores mainRoleId 0L.
        this(gameId, roleId, 0L, type);
    }

    public RoleCardNetScene(int gameId, long roleId, long mainRoleId, int type) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("mainRoleId", mainRoleId);
        params.put("type", type);
    }

    public RoleCardNetScene(int gameId, long roleId, int type, boolean self) {
        this(gameId, roleId, 0L, type);
        // self is stored as an Integer, 1 for true and 0 for false, and no userId key is set.
        params.put("self", self ? 1 : 0);
    }

    public RoleCardNetScene(int gameId, long roleId, long mainRoleId, int type, long userId, boolean self) {
        this(gameId, roleId, mainRoleId, type);
        // These keys are put after the delegated call, so they are added alongside the four base
        // keys.
        params.put("userId", userId);
        params.put("self", self ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecard";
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
