/*
 * Builds a request for one info item's details. The constructor fixes four values, and
 * setExtraParams can merge more into the same map before it is used.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/infodetail; the caller's callback reads the reply.
 */
public class InfoDetailScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public InfoDetailScene(long id, int gameId, int clickPosition, int eventId) {
        params.put("id", id);
        params.put("gameId", gameId);
        params.put("clickPosition", clickPosition);
        params.put("eventId", eventId);
    }

    /**
     * putAll replaces keys that are already present. For example, extra {"gameId": 5} overwrites
     * the constructor's gameId. Passing null throws NullPointerException.
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        params.putAll(extraParams);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infodetail";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the same map that setExtraParams changes, so extras added before this is read
        // are included.
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever the reply.
        return 0;
    }
}
