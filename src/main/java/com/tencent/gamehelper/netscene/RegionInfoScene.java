/*
 * Asks the region-info command about a single region id. The one-entry map is filled in the
 * constructor and returned unchanged by getRequestParams, and onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/regioninfo; the caller's callback reads the reply.
 */
public class RegionInfoScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RegionInfoScene(int regionId) {
        // The int is boxed to an Integer, so a caller holding a long id must narrow it first.
        params.put("regionId", regionId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/regioninfo";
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
