/*
 * Builds a request to update an info item's view count for the current game. The item id is sent
 * under "iInfoId", and the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资讯阅读量更新接口
 */

public class UpdateInfoView extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public UpdateInfoView(long itemId) {
        requestParams.put("iInfoId", itemId);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // When no current game is set, gameId is sent as 0.
        requestParams.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/updateinfoview";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
