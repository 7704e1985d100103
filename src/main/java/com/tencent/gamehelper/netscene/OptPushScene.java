/*
 * Sends /user/optpush for one game, with the account's access and refresh tokens as userId and
 * token; the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推送开关请求
 */
public class OptPushScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public OptPushScene(String gameId) {
        // A logged-in account is required, because the tokens are read from the login info without
        // a null check.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/optpush";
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
