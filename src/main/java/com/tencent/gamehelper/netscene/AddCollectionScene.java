/*
 * Sends an add-to-collection request to /user/addcollection for one item id, together with the
 * platform login's access token under userId and the current game id. The parameters are fixed in
 * the constructor and returned unchanged by getRequestParams, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCollectionScene extends DeprecatedNetScene {
    public AddCollectionScene(long iInfoId) {
        params.put("iInfoId", iInfoId);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // If no game is selected, -1 is sent as gameId.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : -1);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addcollection";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    Map<String, Object> params = new HashMap<>();
}
