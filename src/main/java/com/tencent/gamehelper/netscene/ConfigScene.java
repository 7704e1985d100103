/*
 * Fetches user settings from /user/getconfig using the login's access and refresh tokens. On
 * success it copies only the strangerMessageBox flag into a per-user global preference, and every
 * other field of the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户配置
 */
public class ConfigScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ConfigScene() {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getconfig";
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        if (type == 0 && code == 0) {
            JSONObject data = json.optJSONObject("data");
            // Falls back to the signed-in user id when the own contact is not loaded yet.
            AppContact contact = AppContactManager.getInstance().getMySelfContact();
            long userId = (contact == null ? AccountMgr.getInstance().getMyselfUserId() : contact.f_userId);
            if (data != null) {
                if (data.has("strangerMessageBox")) {
                    // The key is the prefix plus the user id, so user 123 gives
                    // KEY_STRANGER_FOLDER123; a value of 1 stores true and any other number stores
                    // false, while a missing field leaves the stored flag untouched.
                    GlobalPrefs.getInstance().putBoolean("KEY_STRANGER_FOLDER" + userId,
                            data.optInt("strangerMessageBox", 1) == 1);
                }
            }
        }
        return 0;
    }
}
