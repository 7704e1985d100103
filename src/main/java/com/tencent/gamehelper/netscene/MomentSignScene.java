/*
 * Sends a sign request to /moment/sign with the user id, game, type and a path list string; the
 * reply is not read and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentSignScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * userId arrives here as a String and is sent unchanged.
     */
    public MomentSignScene(String userId, int gameId, int type, String pathList) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("type", type);
        params.put("pathList", pathList);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/sign";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        return 0;
    }
}
