/*
 * Fills one parameter map at construction and returns that same map for each request, while
 * onNetEnd leaves the reply untouched.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/battleinfo; the caller's callback reads the reply.
 */
public class BattleInfoScene extends DeprecatedNetScene {
    /**
     * Keyed by the wire names; the ints go in boxed as Integer and the token as given, null
     * included.
     */
    private final Map<String, Object> params = new HashMap<>();

    public BattleInfoScene(int gameId, String accessToken, int icon, int name, int skill, int skill1, int skill2, int skill3) {
        params.put("gameId", gameId);
        params.put("accessToken", accessToken);
        params.put("icon", icon);
        params.put("name", name);
        params.put("skill", skill);
        params.put("skill1", skill1);
        params.put("skill2", skill2);
        params.put("skill3", skill3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/battleinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for every outcome, error or null reply alike, so nothing is stored here.
        return 0;
    }
}
