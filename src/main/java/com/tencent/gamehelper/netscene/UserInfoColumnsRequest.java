/*
 * Requests the user-info columns of another user, tagged with the current game id. onNetEnd does
 * nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户信息栏目
 */
public class UserInfoColumnsRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public UserInfoColumnsRequest(long friendUserId) {
        params = new HashMap<String, Object>();
        // The game id comes straight from getCurrentGameId, with no null check on a game item
        // here.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getuserinfocolumns";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 whatever the codes or body.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
