/*
 * Requests /play/getdnfhonpic with the role id, the first argument and the platform account's
 * refresh token. The reply is not handled locally, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DnfHonPicScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DnfHonPicScene(long partition, long roleId) {
        params.put("userId", partition);
        params.put("roleId", roleId);
        // The token is read once at construction, so getPlatformAccountInfo must return an account
        // here.
        params.put("token",AccountMgr.getInstance().getPlatformAccountInfo().refreshToken);

    }

    @Override
    public String getSceneCmd() {
        return "/play/getdnfhonpic";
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
