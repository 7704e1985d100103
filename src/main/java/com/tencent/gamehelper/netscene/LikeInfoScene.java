/*
 * Builds a two-key request from an info id and a type; the constructor fills the map that
 * getRequestParams returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/likeinfo; the caller's callback reads the reply.
 */
public class LikeInfoScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * type is sent as the int given; no value is checked here.
     */
    public LikeInfoScene(long infoId, int type) {
        params.put("infoId", infoId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/game/likeinfo";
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
