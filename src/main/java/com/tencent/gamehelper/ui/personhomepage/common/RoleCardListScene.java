/*
 * Carries the request for a role card list. The constructor stores the role, user, friend user and
 * game ids in a map that the base scene reads through getRequestParams. The request is sent under
 * the rolecardlist command. onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RoleCardListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public RoleCardListScene(long roleId, long userId, long friendUserId, int gameId) {
        params.put("roleId", roleId);
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecardlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject data) {
        return 0;
    }
}
