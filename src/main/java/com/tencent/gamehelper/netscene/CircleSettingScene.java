/*
 * Requests /circle/setting for one circle under the "cleId" key. The reply gets no local handling,
 * and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleSettingScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleSettingScene(long circleId, int gameId) {
        params.put("cleId", circleId);
        // A gameId below 1 falls back to the current game id, so (7, 0) builds the same parameters
        // as the one-argument constructor.
        params.put("gameId", gameId < 1 ? AccountMgr.getInstance().getCurrentGameId() : gameId);
    }

    public CircleSettingScene(long circleId) {
        params.put("cleId", circleId);
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/setting";
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        return 0;
    }
}
