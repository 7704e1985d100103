/*
 * Requests the server list for one game from /game/server, sending the platform login's access and
 * refresh tokens as userId and token. The completion hook discards the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameServerScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public GameServerScene(int gameId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        requestParams.put("userId", loginInfo.accessToken);
        requestParams.put("token", loginInfo.refreshToken);
        requestParams.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/server";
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
