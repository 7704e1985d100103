/*
 * Asks /circle/getnetbarlbs for internet cafés near a latitude/longitude, sending the user and the
 * current game when they are known; the reply is not handled here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * lbs获取网吧地址
 */
public class NetbarLbsScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public NetbarLbsScene(double latitude, double longitude) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // Either the login or the current game may be absent, and each missing one only drops its
        // own key; the coordinates are always sent.
        if (loginInfo != null) {
            params.put("userId", loginInfo.accessToken);
        }
        if(gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }
        params.put("latitude", latitude);
        params.put("longitude", longitude);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/getnetbarlbs";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        return 0;
    }
}
