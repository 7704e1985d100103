/*
 * Keeps the one activeId parameter in a map filled at construction; getRequestParams hands back
 * that same map on each call, and onNetEnd returns 0 whatever the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/activeclick; the caller's callback reads the reply.
 */
public class ActiveClickScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ActiveClickScene(int activeId) {
        // The int is boxed as an Integer, so the map holds activeId as that type.
        params.put("activeId", activeId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/activeclick";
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
