/*
 * Sends "/user/checklogin" with credentials taken from the platform account when the scene is
 * built, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckLoginScene extends DeprecatedNetScene {

    Map<String, Object> params = new HashMap<String, Object>();

    public CheckLoginScene() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no login info the map stays empty and the request goes out with neither key;
        // otherwise the access token is sent as "userId" and the refresh token as "token".
        if (loginInfo != null)
        {
            params.put("userId", loginInfo.accessToken);
            params.put("token", loginInfo.refreshToken);
        }
    }

    @Override
    public String getSceneCmd()
    {
        return "/user/checklogin";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int errCode, String msg, JSONObject data)
    {
        return 0;
    }

}
