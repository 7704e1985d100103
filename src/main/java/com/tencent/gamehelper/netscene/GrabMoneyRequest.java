/*
 * Holds the role, game and moneyId parameters for grabbing one red packet. getRequestParams
 * returns them, and onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抢红包
 */
public class GrabMoneyRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public GrabMoneyRequest(long roleId, int gameId, String moneyId) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("moneyId", moneyId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/grabmoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 whatever the codes or body.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
