/*
 * Requests the detail of one info column for the current game id. onNetEnd reads nothing from the
 * reply and always returns 0, so this class saves nothing locally.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoColumnDetailScene extends DeprecatedNetScene {
    private Map<String,Object> requestParams = new HashMap<String, Object>();
    public InfoColumnDetailScene(long columnId){
        requestParams.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        requestParams.put("columnId",columnId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocolumndetail";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject innerData) {
        return 0;
    }
}
