/*
 * Builds a request for the labels of one moment as seen by the current user in the current game.
 * The three values are fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/getlabels; the caller's callback reads the reply.
 */
public class GetMomentLabelsScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The keys are the parameter names as given. Each value is boxed and stored exactly once.
     */
    public GetMomentLabelsScene(long myselfUserId, int currentGameId, long momentId) {
        params.put("myselfUserId", myselfUserId);
        params.put("currentGameId", currentGameId);
        params.put("momentId", momentId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getlabels";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 regardless of type or errCode, and reads nothing from the reply.
        return 0;
    }
}
