/*
 * Requests recommendations for a user id given as a String, along with a type string and a time
 * value, all put in a map once at construction. getRequestParams returns that map, and onNetEnd
 * returns 0 without parsing anything.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/recommend; the caller's callback reads the reply.
 */
public class RecommendRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RecommendRequest(String userId, String type, long time) {
        params.put("userId", userId);
        params.put("type", type);
        // time is stored as a Long, and this class does not fix its unit.
        params.put("time", time);
    }

    @Override
    public String getSceneCmd() {
        return "/game/recommend";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
