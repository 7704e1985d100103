/*
 * Requests /play/getdnfsimpleattrs with the role id, the third argument as areaId and the fourth
 * as gameId. The reply is left to other code, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfSimpleAttrsScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DnfSimpleAttrsScene(long userId,long roleId,long wanba_ts,int wanba) {
        params.put("roleId", roleId);
        params.put("areaId", wanba_ts);
        params.put("gameId", wanba);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getdnfsimpleattrs";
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
