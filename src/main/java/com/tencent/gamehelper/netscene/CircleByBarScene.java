/*
 * Asks "/circle/getdetailbybarid" for the circle tied to a bar id, and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleByBarScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleByBarScene(long barId) {

        params.put("barId", barId);
        // The game id is read from AccountMgr when the scene is built, so a later game switch does
        // not change this request.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    public String getSceneCmd() {
        return "/circle/getdetailbybarid";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int j, String msg, JSONObject object) {

        return 0;
    }
}
