/*
 * Fetches sign-in information for a role from /game/getsignin, using the login's access token as
 * userId. On success the whole reply is only written to the Android log under the tag
 * GetSignInScene. Nothing is stored, and the return is always 0.
 */
package com.tencent.gamehelper.netscene;

import android.util.Log;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取签到信息
 */
public class SignInScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SignInScene(long roleId) {

        // The token is read once here, at construction.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getsignin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        if (type == 0 && code == 0) {
            if (json != null) {
                Log.i("GetSignInScene", "data:" + json.toString());
            }
        }
        return 0;
    }
}
