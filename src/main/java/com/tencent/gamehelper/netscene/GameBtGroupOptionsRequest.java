/*
 * Carries the game, role and group ids for a bt group options query; getRequestParams returns them
 * and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameBtGroupOptionsRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public GameBtGroupOptionsRequest(int gameId, long roleId, long groupId) {
        params = new HashMap<String, Object>();
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getbtgroupoptions";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Ignores the codes and body, and always returns 0.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
