/*
 * Builds a /game/enterblackbox request that joins the given group with the role id and a refresh
 * flag; the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 多人聊天入群请求
 */
public class EnterBlackBoxScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<>();

    public EnterBlackBoxScene(long roleId, long boxId, int isRefresh) {
        params.put("roleId", roleId);
        params.put("groupId", boxId);
        params.put("isRefresh", isRefresh);
        // The current game info is fetched but its result is not used; gameId is always sent as
        // the fixed value 20001.
        AccountMgr.getInstance().getCurrentGameInfo();
        params.put("gameId", 20001);
    }

    @Override
    public String getSceneCmd() {
        return "/game/enterblackbox";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }

}
