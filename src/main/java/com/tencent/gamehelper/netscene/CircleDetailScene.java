/*
 * Requests a circle's detail under "/circle/detail" for a game id and circle id fixed at
 * construction; onNetEnd leaves the reply unhandled.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleDetailScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleDetailScene(long gameId, long cleId) {

        params.put("gameId", gameId);
        params.put("cleId", cleId);

    }

    @Override
    public String getSceneCmd() {
        return "/circle/detail";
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
