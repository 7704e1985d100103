/*
 * Requests /play/dnfrolecoreattrs for a user and role pair, sent under userId and roleId. The
 * reply is left to other code, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfRoleCoreAttrsScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<>();

    public DnfRoleCoreAttrsScene(long userId, long roleId) {
        params.put("userId", userId);
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfrolecoreattrs";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        return 0;
    }
}
