/*
 * Sends a status value for one group of a role in a game to /game/switchbtgroupstatus. The four
 * values are captured in the constructor and returned unchanged by getRequestParams, and onNetEnd
 * returns 0 without using the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchBtGroupStatusScene extends DeprecatedNetScene {

    public SwitchBtGroupStatusScene(int gameId, long roleId, long groupId, int status) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("status", status);
    }

    @Override
    public String getSceneCmd() {
        return "/game/switchbtgroupstatus";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<>();
}
