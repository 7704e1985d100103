/*
 * Holds one id in a map built at construction and returns it unchanged for each request; the reply
 * is left to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/delblacklist; the caller's callback reads the reply.
 */
public class BlacklistRemoveScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public BlacklistRemoveScene(long friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delblacklist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The live map, not a copy, so a caller that edits it changes this scene's parameters.
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
