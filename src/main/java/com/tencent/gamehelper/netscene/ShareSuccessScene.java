/*
 * Reports a completed share, with a source code, an action string, a game id and an id string
 * stored in the constructor. getRequestParams returns that map unchanged and onNetEnd does not
 * read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/sharesuccess; the caller's callback reads the reply.
 */
public class ShareSuccessScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ShareSuccessScene(int source, String action, int gameId, String id) {
        params.put("source", source);
        params.put("action", action);
        params.put("gameId", gameId);
        // id is a String while gameId is an int, and each keeps its own type in the map.
        params.put("id", id);
    }

    @Override
    public String getSceneCmd() {
        return "/game/sharesuccess";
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
