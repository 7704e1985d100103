/*
 * Builds a token request from a code, together with a flag saying whether to refresh. Both values
 * are fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/getwxtoken; the caller's callback reads the reply.
 */
public class GetWxTokenScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * refresh is autoboxed to a Boolean. A null code is stored as a null value, because HashMap
     * accepts it.
     */
    public GetWxTokenScene(String code, boolean refresh) {
        params.put("code", code);
        params.put("refresh", refresh);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getwxtoken";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever the response, so the token itself is read by the caller.
        return 0;
    }
}
