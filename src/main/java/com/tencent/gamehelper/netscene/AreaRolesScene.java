/*
 * Asks the /game/arearoles command for the roles in one game area and server, signing the request
 * with the platform login's tokens. The completion hook ignores the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AreaRolesScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public AreaRolesScene(int gameId, String uin, int areaId, int serverId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        requestParams.put("userId", loginInfo.accessToken);
        requestParams.put("token", loginInfo.refreshToken);
        requestParams.put("gameId", gameId);
        requestParams.put("uin", uin);
        requestParams.put("areaId", areaId);
        requestParams.put("serverId", serverId);
        // Under the new common mode, the request also carries cGameId 1002 and a WeChat access
        // token looked up by the login's openId.
        if (GameManager.isNewCommon()) {
            requestParams.put("cGameId", 1002);
            requestParams.put("accessToken", TokenUtils.getWxAccessToken(loginInfo.openId));
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/arearoles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
