package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.account.UserIdUtils;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks which of the current user's roles may send game messages to a friend's role (the friend's
 * user and role id). The reply's data.roles lists those roles; the caller's callback reads it.
 */
public class RoleMatchScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RoleMatchScene(long friendUserId, long friendRoleId) {
        params.put("userId", UserIdUtils.getUserId());
        params.put("friendUserId", friendUserId);
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/matchrole";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errorCode, int subCode, String errorMsg, JSONObject responseObj) {
        return 0;
    }
}
