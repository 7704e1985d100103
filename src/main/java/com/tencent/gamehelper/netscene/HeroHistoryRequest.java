/*
 * Builds a hero-history request for one role. gameName and a deadline value are sent alongside,
 * and all four values are fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /play/herohistory; the caller's callback reads the reply.
 */
public class HeroHistoryRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * deadline is stored as a long exactly as passed, and gameName as a String, null included.
     */
    public HeroHistoryRequest(int gameId, String gameName, long roleId, long deadline) {
        params.put("gameId", gameId);
        params.put("gameName", gameName);
        params.put("roleId", roleId);
        params.put("deadline", deadline);
    }

    @Override
    public String getSceneCmd() {
        return "/play/herohistory";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 in every case and leaves the history in the reply for the caller.
        return 0;
    }
}
