/*
 * Sends a request for the info item with the given id, with the platform access token as userId
 * and the current game's id, or -1 when no game is set; the reply is not read.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoCollectionScene extends DeprecatedNetScene {
    Map<String, Object> params = new HashMap<>();

    public InfoCollectionScene(long infoId) {
        params.put("iInfoId", infoId);

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        params.put("gameId",gameItem != null ? gameItem.f_gameId : -1);
    }

    @Override
    public String getSceneCmd() {
        return "/user/incollection";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData)
    {

        // Returns 0 whatever the error codes, and nothing from the response is stored.
        return 0;
    }
}
