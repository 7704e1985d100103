/*
 * Holds the role, game and moneyId parameters for the claim details of one red packet.
 * getRequestParams returns them, and onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 红包领取详情
 */
public class MoneyInfoRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public MoneyInfoRequest(long roleId, int gameId, String moneyId) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("moneyId", moneyId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyinfo";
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
