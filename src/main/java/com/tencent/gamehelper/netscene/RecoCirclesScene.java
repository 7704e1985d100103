/*
 * Requests the circles for one recommendation id within a game. onNetEnd returns 0 without
 * touching the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecoCirclesScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public RecoCirclesScene(int gameId, long recomId) {
        params.put("gameId", gameId);
        params.put("recoId", recomId);
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/circlesbyrecoid";
    }
}
