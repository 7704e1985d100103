/*
 * Builds a shield-status request for one friend. The single value is set at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/getshield; the caller's callback reads the reply.
 */
public class GetShieldScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Unlike most friend ids in this package, friendUserId is taken as a String here. It is stored
     * exactly as passed, including null.
     */
    public GetShieldScene(String friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getshield";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for every outcome and reads no JSON.
        return 0;
    }
}
