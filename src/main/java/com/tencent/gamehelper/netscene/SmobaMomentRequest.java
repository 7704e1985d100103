/*
 * Requests moments for a role, passing the release time as dtReleaseTime. The token comes either
 * from the current login or from the caller. onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmobaMomentRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public SmobaMomentRequest(long iRoleID, long iTime) {
        params = new HashMap<>();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no login, userId is left out instead of failing.
        if(loginInfo != null){
            params.put("userId",loginInfo.accessToken);
        }
        params.put("roleId", iRoleID);
        params.put("dtReleaseTime", iTime);
    }

    /**
     * Uses the given token as userId instead of reading the current login, and it is put into the
     * map even when it is null.
     */
    public SmobaMomentRequest(String iAccessToken, long iRoleID, long iTime) {
        params = new HashMap<>();
        params.put("userId", iAccessToken);
        params.put("roleId", iRoleID);
        params.put("dtReleaseTime", iTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getsmobamoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
