/*
 * Requests /play/dnfrolewearequiplist with the role id and a fixed apiVersion of 2. The reply is
 * not processed here, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfRoleWearEquipListScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DnfRoleWearEquipListScene(long userId,long roleId) {
        params.put("roleId", roleId);
        params.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/play/dnfrolewearequiplist";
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
