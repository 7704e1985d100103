/*
 * Sends the chosen game id to /user/setuserlastselectgame. All parameters are fixed in the
 * constructor, and the reply is not used.
 */
package com.tencent.gamehelper.ui.game;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 记录用户最后选择的游戏
 */

public class SetLastSelectGameScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * The userId request value is the platform account's access token, or 0 when there is no login
     * info.
     */
    public SetLastSelectGameScene(long userId, int gameId) {
        params.put("gameId", gameId);
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info != null ? info.accessToken : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/user/setuserlastselectgame";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int retCode, int errCode, String errMsg, JSONObject data) {
        // Returns 0 whatever the result, so the reply gets no handling.
        return 0;
    }
}
