/*
 * Builds a delete request for one feed of a user in a game. The three values are fixed in the map
 * at construction and returned unchanged by getRequestParams.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/delmoment; the caller's callback reads the reply.
 */
public class FeedDeleteRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * No argument is checked, so a zero feedId goes into the map like any other value.
     */
    public FeedDeleteRequest(long userId, int gameId, long feedId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("feedId", feedId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/delmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for success and failure alike and reads nothing from the JSON.
        return 0;
    }
}
