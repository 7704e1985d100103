/*
 * Builds the request for the new-style role card. The constructor fills the parameter map once.
 * The base scene reads that map through getRequestParams and sends it under the newrolecard
 * command.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewRoleCardScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public NewRoleCardScene(long roleId, long userId, long friendUserId) {
        params.put("roleId", roleId);
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        // Only in the new common mode does the request carry a game id. The access token is added
        // only when the viewer asks for their own card, that is when userId equals friendUserId.
        if (GameManager.isNewCommon()) {
            params.put("cGameId", 1002);
            if (userId == friendUserId) {
                params.put("accessToken", TokenUtils.getWxAccessToken(AccountMgr.getInstance().getPlatformAccountInfo().token));
            }
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/newrolecard";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject data) {
        // The reply is not read here. Returning 0 leaves all handling of the result to whoever set
        // a callback on the scene.
        return 0;
    }
}
