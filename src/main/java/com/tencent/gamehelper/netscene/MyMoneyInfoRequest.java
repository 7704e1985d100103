/*
 * Sends only the game id to query the current user's money information; onNetEnd does nothing with
 * the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyMoneyInfoRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public MyMoneyInfoRequest(int gameId) {
        params = new HashMap<String, Object>();
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmymoneyinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 for every outcome.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
