/*
 * Requests /play/dnfrolehonor for a single role id sent as a Long. onNetEnd ignores the reply and
 * returns 0, so the result reaches callers only through a NetSceneCallback set on the scene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleHonorScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap();

    public RoleHonorScene(long roleId) {
        params.put("roleId", Long.valueOf(roleId));
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfrolehonor";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        return 0;
    }
}
