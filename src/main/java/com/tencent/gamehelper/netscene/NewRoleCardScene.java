/*
 * Requests a role card from "/game/newrolecard" with role, game, user and friend user ids fixed in
 * the constructor; onNetEnd reads nothing and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.TokenUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 请求角色名片
public class NewRoleCardScene extends BaseCacheNetScene {
    protected Map<String, Object> params = new HashMap<String, Object>();

    public NewRoleCardScene(long roleId, long userId, long friendUserId, long gameId) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        // When GameManager.isNewCommon() is true, cGameId 1002 is added, and an accessToken from
        // TokenUtils for the account's openId is added only when userId equals friendUserId.
        if(GameManager.isNewCommon()){
            params.put("cGameId", 1002);
            if(userId == friendUserId) {
                String accessToken = TokenUtils.getWxAccessToken(AccountMgr.getInstance().getPlatformAccountInfo().openId);
                params.put("accessToken", accessToken);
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
    protected int onNetEnd(int code, int subCode, String errorMsg, JSONObject jsonObject) {
        return 0;
    }
}
