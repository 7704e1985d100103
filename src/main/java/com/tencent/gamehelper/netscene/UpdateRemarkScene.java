package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/updateremark; the caller's callback reads the reply.
 */
public class UpdateRemarkScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public UpdateRemarkScene(long userId, long roleId, String remarkText) {
        // the remarked user; the request's own userId names its owner
        params.put("friendUserId", userId);
        params.put("roleId", roleId);
        params.put("remarkText", remarkText);
    }

    @Override
    public String getSceneCmd() {
        return "/user/updateremark";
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
