/*
 * Notifies the role-change command. Its only parameter comes from the platform account that
 * AccountMgr holds when the scene is constructed. getRequestParams returns the map as it was
 * built, and onNetEnd does not parse the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server that the user's chat roles were refreshed.
 */
public class RoleChangeEvent extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RoleChangeEvent() {
        // The account is read only once, here, so a later login or logout does not change a scene
        // that is already built.
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account, the map stays empty and this class adds no parameters.
        if (info != null) {
            // The value stored under "userId" is the account's accessToken field.
            params.put("userId", info.accessToken);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolechange";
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
