/*
 * Builds an info-list request for a game, with a button id and an event id. The three values are
 * fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/infolist; the caller's callback reads the reply.
 */
public class InfoListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * All three are ints, each autoboxed to an Integer under its own key.
     */
    public InfoListScene(int gameId, int buttonId, int eventId) {
        params.put("gameId", gameId);
        params.put("buttonId", buttonId);
        params.put("eventId", eventId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infolist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for every outcome and reads no list data.
        return 0;
    }
}
