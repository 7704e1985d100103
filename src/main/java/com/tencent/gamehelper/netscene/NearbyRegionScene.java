/*
 * Builds a request from a latitude and longitude, kept in the map getRequestParams returns;
 * onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/nearbyregion; the caller's callback reads the reply.
 */
public class NearbyRegionScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Both are doubles put in as given; no range is checked, so values beyond plus or minus 90 and
     * 180 go through too.
     */
    public NearbyRegionScene(double latitude, double longitude) {
        params.put("latitude", latitude);
        params.put("longitude", longitude);
    }

    @Override
    public String getSceneCmd() {
        return "/game/nearbyregion";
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
