/*
 * Requests /game/dnfjobchannelconfig for the game currently selected in AccountMgr; onNetEnd
 * returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfJobChannelConfigScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<>();

    public DnfJobChannelConfigScene() {
        GameItem currentGameInfo = AccountMgr.getInstance().getCurrentGameInfo();
        // The game id is read once at construction, so switching games later does not change this
        // request; with no current game it falls back to 0.
        params.put("gameId", currentGameInfo != null ? currentGameInfo.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/game/dnfjobchannelconfig";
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
