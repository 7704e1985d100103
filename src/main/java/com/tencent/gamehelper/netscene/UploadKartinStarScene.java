package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/uploadkartinstar; the caller's callback reads the reply.
 */
public class UploadKartinStarScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /** The user's network signal (stars) measured for the role. */
    public UploadKartinStarScene(String userId, long roleId, int networkStar) {
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("networkStar", networkStar);
    }


    @Override
    public String getSceneCmd() {
        return "/game/uploadkartinstar";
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
