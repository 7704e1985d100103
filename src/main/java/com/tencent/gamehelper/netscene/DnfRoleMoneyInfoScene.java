/*
 * Requests /play/dnfrolemoneyinfo with the role id as its only parameter. The reply gets no local
 * handling, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfRoleMoneyInfoScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DnfRoleMoneyInfoScene(long userId, long roleId) {
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfrolemoneyinfo";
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
