/*
 * Packs five values, gameId as an int and four longs, into the map returned by getRequestParams;
 * onNetEnd returns 0 and leaves the reply to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/topiclist; the caller's callback reads the reply.
 */
public class TopicListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public TopicListScene(int gameId, long userId, long friendUserId, long lastFeedId, long lastTopicId) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        // lastFeedId and lastTopicId are sent as given; nothing here checks them, so zero values
        // go to the server unchanged.
        params.put("lastFeedId", lastFeedId);
        params.put("lastTopicId", lastTopicId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/topiclist";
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
