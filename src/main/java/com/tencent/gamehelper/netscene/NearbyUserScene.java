/*
 * Requests nearby players from /user/getnearby for a game and a sex filter. It sends the access
 * token and, when one is selected, the current role. A failed reply shows msg as a toast, and a
 * successful one is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取附近玩家
 * /user/getnearby
 */
public class NearbyUserScene extends DeprecatedNetScene {

    Map<String, Object> params = new HashMap<>();

    public NearbyUserScene(int gameId, int page, int sex) {
        // The page number becomes a count of 100 per page, e.g. page 1 asks for 100 and page 3 for
        // 300; page 0 sends 0.
        int count = page * 100;

        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role the roleId key is simply left out of the request.
        if (currentRole != null) {
            params.put("roleId", currentRole.f_roleId);
        }
        params.put("gameId", gameId);
        params.put("count", count);
        params.put("sex", sex);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getnearby";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {

        if (type == 0 && code == 0) {
        } else {
            TGTToast.showToast("" + msg);
        }
        return 0;
    }
}
