/*
 * Sends a game id and a feed id to the set-refinement command. Both are stored at construction,
 * getRequestParams returns the map unchanged, and onNetEnd reads nothing from the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/setrefinement; the caller's callback reads the reply.
 */
public class SetRefinementScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * No flag or state value is added, so the request names only the game and the feed.
     */
    public SetRefinementScene(int gameId, long feedId) {
        params.put("gameId", gameId);
        params.put("feedId", feedId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/setrefinement";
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
