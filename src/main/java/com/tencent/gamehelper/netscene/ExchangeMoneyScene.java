/*
 * Sends /game/exchangemoney with the game id, role id and the caller's confirm value.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeMoneyScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public ExchangeMoneyScene(int gameId, long roleId, int confirm) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("confirm", confirm);
    }

    @Override
    public String getSceneCmd() {
        return "/game/exchangemoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        // Unlike the other scenes here, onNetEnd returns its first argument unchanged, so a result
        // type of 2 yields 2.
        return reqSeq;
    }
}
