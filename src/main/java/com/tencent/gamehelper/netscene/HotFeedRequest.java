/*
 * Builds a hot-feed request for a game and friend, with a cursor and last-time values. A second
 * constructor adds a page token, and either way the values are fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/hotfeed; the caller's callback reads the reply.
 */
public class HotFeedRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * This form never puts "pageToken". The key is absent from the map, which is different from
     * being present with a null value.
     */
    public HotFeedRequest(int gameId, long friendUserId, long cursor, long lastFeedTime, String newFeedId) {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("cursor", cursor);
        params.put("lastFeedTime", lastFeedTime);
        params.put("newFeedId", newFeedId);
    }

    /**
     * Puts the same five values as the other constructor plus "pageToken". A null pageToken is
     * stored as a present key with a null value.
     */
    public HotFeedRequest(int gameId, long friendUserId, long cursor, long lastFeedTime, String newFeedId, String pageToken) {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("cursor", cursor);
        params.put("lastFeedTime", lastFeedTime);
        params.put("newFeedId", newFeedId);
        params.put("pageToken", pageToken);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/hotfeed";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for every outcome and reads no feeds.
        return 0;
    }
}
