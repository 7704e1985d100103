/*
 * Sends a user id, game id and feed id plus a boolean flag to the recommend-feed command. The
 * values are stored once in a map that getRequestParams returns unchanged, and onNetEnd reads
 * nothing from the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/recommendfeed; the caller's callback reads the reply.
 */
public class RecommendFeedScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RecommendFeedScene(long userId, int gameId, long feedId, boolean recommand) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("feedId", feedId);
        // The flag is stored as a Boolean under the key spelled "recommand". RoleCardNetScene, by
        // contrast, turns its boolean into 1 or 0 before storing it.
        params.put("recommand", recommand);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/recommendfeed";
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
