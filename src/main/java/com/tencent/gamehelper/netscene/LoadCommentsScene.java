/*
 * Builds a request for the comments of one moment, paged by the last feed id, a time and a total
 * count; the constructor fills the map that getRequestParams returns, and onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/loadcomments; the caller's callback reads the reply.
 */
public class LoadCommentsScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LoadCommentsScene(int gameId, long userId, long feedId, long lastFeedId, long time, int totalCount) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        // The feedId argument is sent under the key momentId, not feedId.
        params.put("momentId", feedId);
        params.put("lastFeedId", lastFeedId);
        params.put("time", time);
        params.put("totalCount", totalCount);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/loadcomments";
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
