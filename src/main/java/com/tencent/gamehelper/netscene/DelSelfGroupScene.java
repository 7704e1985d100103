/*
 * Sends /game/delselfgroup with the role and group ids, using the account's access token as
 * userId; the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 删除自建帮组请求
 */
public class DelSelfGroupScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap();

    public DelSelfGroupScene(long roleId, long groupId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no login the key is still sent, with an empty string as its value.
        params.put("userId", loginInfo != null ? loginInfo.accessToken : "");
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/delselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }
}
