/*
 * Sets labels on a moment. The caller's user id, the current game id, the moment id and an ids
 * string are stored once in the map that getRequestParams returns. onNetEnd does not look at the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/setlabels; the caller's callback reads the reply.
 */
public class SetLabelsScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SetLabelsScene(long myselfUserId, int currentGameId, long momentId, String ids) {
        params.put("myselfUserId", myselfUserId);
        params.put("currentGameId", currentGameId);
        params.put("momentId", momentId);
        // The labels arrive as one string, so any joining of several ids must be done by the
        // caller; this class stores the string unchanged.
        params.put("ids", ids);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/setlabels";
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
