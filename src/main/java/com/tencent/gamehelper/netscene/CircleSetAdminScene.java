/*
 * Sends /circle/setadmin for one circle with the game id, a friendUserIds string and a flag, all
 * passed through unchanged. The reply is not handled locally, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleSetAdminScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleSetAdminScene(long cicleid, String friendUserIds, int flag, int gameId) {
        // The circle id goes under the "cleId" key, the same key that the other circle scenes use.
        params.put("cleId", cicleid);
        params.put("gameId", gameId);
        params.put("friendUserIds", friendUserIds);
        params.put("flag", flag);
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/setadmin";
    }
}
