/*
 * Requests /game/findteammate for one game and role through BaseCacheNetScene; the ids are stored
 * as fields, and each getRequestParams call builds a new map from them.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 求带队
 */
public class FindTeammateScene extends BaseCacheNetScene {
    private int gameId;
    private long roleId;

    public FindTeammateScene(int gameId, long roleId) {
        this.gameId = gameId;
        this.roleId = roleId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/findteammate";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        return params;
    }

}
