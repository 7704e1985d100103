/*
 * Builds a request for a target user's last feed in a game. The game, the target user and the type
 * are fixed in the map at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/getlastfeed; the caller's callback reads the reply.
 */
public class GetLastFeedScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * This type parameter goes into the request map. It is a separate value from the type argument
     * of onNetEnd.
     */
    public GetLastFeedScene(int gameId, long targetUserId, int type) {
        params.put("gameId", gameId);
        params.put("targetUserId", targetUserId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getlastfeed";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for every outcome and ignores the JSON reply.
        return 0;
    }
}
