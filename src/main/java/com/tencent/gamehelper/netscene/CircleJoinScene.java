/*
 * Stores the join details once when built and hands the same map back for each request; onNetEnd
 * returns 0 without reading anything.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /circle/join; the caller's callback reads the reply.
 */
public class CircleJoinScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameId is a long here, so it lands in the map as Long, unlike the Integer game ids of most
     * scenes in this package.
     */
    public CircleJoinScene(long gameId, long circleId, String userId, String msg) {
        params.put("gameId", gameId);
        params.put("circleId", circleId);
        params.put("userId", userId);
        params.put("msg", msg);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/join";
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
