/*
 * Requests one page of next-grade groups for a role and group. It adds the login token when one
 * exists and converts the caller's index to the page number the endpoint receives. onNetEnd does
 * nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NextGradeGroupsRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public NextGradeGroupsRequest(long roleId, long groupId, int pageIndex) {
        params = new HashMap<String, Object>();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no login, userId is left out of the request instead of failing.
        if(loginInfo != null){
            params.put("userId",loginInfo.accessToken);
        }
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        // The caller's index is shifted by one, so pageIndex 0 is sent as page 1.
        params.put("page", pageIndex + 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getnextgradegroups";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 for every outcome.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
