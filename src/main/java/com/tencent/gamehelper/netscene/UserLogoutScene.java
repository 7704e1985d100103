/*
 * Sends a logout request with the platform account's accessToken as userId and refreshToken as
 * token; the reply is ignored and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserLogoutScene extends DeprecatedNetScene {
    private Map<String, Object> params;

    public UserLogoutScene()
    {
        params = new HashMap<>();

        // The login info is read once here, so the tokens sent are those current when the scene
        // was created.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
    }

    @Override
    public String getSceneCmd() {
        return "/user/logout";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData)
    {
        return 0;
    }
}
