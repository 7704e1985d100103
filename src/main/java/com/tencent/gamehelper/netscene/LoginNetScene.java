package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/login; the caller's callback reads the reply.
 */
public class LoginNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LoginNetScene(int gameId, String account, String sig, String sig3, boolean replace, int loginType) {
        params.put("gameId", gameId);
        params.put("account", account);
        params.put("sig", sig);
        params.put("sig3", sig3);
        params.put("replace", replace ? 1 : 0);
        params.put("loginType", loginType);
    }

    /** Attached to the scene and handed back to its callback. */
    public void setUserData(Object userData) {
        setObject(userData);
    }

    @Override
    public String getSceneCmd() {
        return "/user/login";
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
