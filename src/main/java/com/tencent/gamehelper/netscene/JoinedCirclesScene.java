/*
 * Builds a two-key request from a user id and a game id; the map filled by the constructor is the
 * one getRequestParams returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /circle/joinedcircles; the caller's callback reads the reply.
 */
public class JoinedCirclesScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * userId goes in as a String, gameId as a long.
     */
    public JoinedCirclesScene(String userId, long gameId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
    }


    @Override
    public String getSceneCmd() {
        return "/circle/joinedcircles";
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
