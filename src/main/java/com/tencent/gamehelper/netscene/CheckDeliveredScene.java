/*
 * Asks /game/checkdelivered whether the order with the given id was delivered; onNetEnd ignores
 * the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查道具订单是否发货成功
 */
public class CheckDeliveredScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public CheckDeliveredScene(String orderId) {
        params.put("orderId", orderId);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId carries the platform access token, not a numeric id; with no logged-in account it
        // is sent as an empty string, so the key is always present.
        String userId = "";
        if (null != loginInfo) {
            userId = loginInfo.accessToken;
        }
        params.put("userId", userId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/checkdelivered";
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
