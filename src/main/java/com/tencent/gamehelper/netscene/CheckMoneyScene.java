/*
 * Sends only the order id to /game/checkmoney to check whether currency was credited; onNetEnd
 * ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查代币是否入账
 */
public class CheckMoneyScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public CheckMoneyScene(String orderId) {
        params.put("orderId", orderId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/checkmoney";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }
}
