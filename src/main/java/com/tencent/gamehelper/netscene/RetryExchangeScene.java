/*
 * Builds a retry-exchange request from a game id, role id and order id, and passes the server's
 * errCode back unchanged without reading the reply body.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetryExchangeScene extends DeprecatedNetScene {
    /**
     * Filled once by the constructor and returned as is by getRequestParams.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    public RetryExchangeScene(int gameId, long roleId, String orderId) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("orderId", orderId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/retryexchange";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject json) {
        return errCode;
    }

}
