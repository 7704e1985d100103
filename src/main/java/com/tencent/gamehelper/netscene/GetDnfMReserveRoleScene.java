/*
 * Requests /play/getdnfmreserverole for one friend's user id. onNetEnd ignores the reply and
 * returns 0, so results reach callers only through a NetSceneCallback set on the scene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetDnfMReserveRoleScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap();

    public GetDnfMReserveRoleScene(long friendUserId) {
        params.put("friendUserId", Long.valueOf(friendUserId));
    }

    @Override
    public String getSceneCmd() {
        return "/play/getdnfmreserverole";
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
