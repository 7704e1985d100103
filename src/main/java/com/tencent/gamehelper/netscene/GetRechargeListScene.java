/*
 * Builds a recharge-list request for one game, with gameId as the only parameter.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/getrechargelist; the caller's callback reads the reply.
 */
public class GetRechargeListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The int gameId is autoboxed into the map. Nothing else is ever stored.
     */
    public GetRechargeListScene(int gameId) {
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getrechargelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 in every case, so the recharge list must be read by the caller.
        return 0;
    }
}
