/*
 * Queries sign-in status for a role. One constructor sends only the role and type, and the other
 * also sends a date and a dir value. Both add gameId only when a current game is selected.
 * onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取签到信息
 */
public class SignInStatusRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    /**
     * Sends no date and no dir, so the endpoint receives only roleId, type and, when available,
     * gameId.
     */
    public SignInStatusRequest(long roleId, int type) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("type", type);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }
    }

    /**
     * Adds date and dir to the fields of the two-argument form; gameId is handled the same way.
     */
    public SignInStatusRequest(long roleId, int type, String date, int dir) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("type", type);
        params.put("date", date);
        params.put("dir", dir);
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/getsigninstatus";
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
