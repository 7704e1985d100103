/*
 * Records the list inputs, two cursor values, the ids already loaded and a next parameter, in a
 * map at construction; onNetEnd keeps nothing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/commentlist; the caller's callback reads the reply.
 */
public class CommentListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public CommentListScene(int gameId, long userId, long feedId, long cursor, long cursorTime, String loadedIds, String nextParam) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        // The feed id is stored under the key "momentId", the name the moment comment scenes in
        // this package use.
        params.put("momentId", feedId);
        params.put("cursor", cursor);
        params.put("cursorTime", cursorTime);
        // loadedIds and nextParam may be null; HashMap keeps a null value.
        params.put("loadedIds", loadedIds);
        params.put("nextParam", nextParam);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/commentlist";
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
