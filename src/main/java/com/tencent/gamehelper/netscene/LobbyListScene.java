/*
 * Builds a one-key request for a game's lobby list; the map filled here is what getRequestParams
 * returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/lobbylist; the caller's callback reads the reply.
 */
public class LobbyListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * gameId is an Object, so any boxed number or String is put as is.
     */
    public LobbyListScene(Object gameId) {
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/lobbylist";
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
