/*
 * Builds a request from accessToken and refreshToken, held in the map getRequestParams returns;
 * onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/videouploadsign; the caller's callback reads the reply.
 */
public class MomentVideoUploadSignScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * accessToken is typed long and refreshToken String; both are put as given, with no check.
     */
    public MomentVideoUploadSignScene(long accessToken, String refreshToken) {
        params.put("accessToken", accessToken);
        params.put("refreshToken", refreshToken);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/videouploadsign";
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
