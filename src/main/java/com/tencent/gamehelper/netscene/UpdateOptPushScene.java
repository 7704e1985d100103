/*
 * Turns optional push on or off for a game through /user/updateoptpushstate. It sends the login's
 * access token as userId, its refresh token as token, the game id string, and optPush as on or
 * off. All parameters are set at construction, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateOptPushScene extends DeprecatedNetScene {
    public UpdateOptPushScene(String gameId, boolean open) {
        LoginInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.accessToken);
        params.put("token", accountInfo.refreshToken);
        params.put("gameId", gameId);
        if (open) {
            params.put("optPush", "on");
        } else {
            params.put("optPush", "off");
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/updateoptpushstate";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<String, Object>();
}
