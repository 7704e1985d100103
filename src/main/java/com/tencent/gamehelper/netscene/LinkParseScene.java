/*
 * Builds a request carrying one url; the constructor puts it into the map getRequestParams
 * returns, and onNetEnd returns 0 without looking at the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/linkparse; the caller's callback reads the reply.
 */
public class LinkParseScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The url goes in as given, not encoded or checked here; null is kept as a null map value.
     */
    public LinkParseScene(String url) {
        params.put("url", url);
    }

    @Override
    public String getSceneCmd() {
        return "/game/linkparse";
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
