/*
 * Builds a sign-in request for a role on a given date. roleId, type and date come from the caller,
 * and gameId comes from the current game when one is selected.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏签到
 */
public class GameSignInRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public GameSignInRequest(long roleId, int type, String date) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("type", type);
        params.put("date", date);
        // When no game is current, gameId is left out entirely rather than sent as 0.
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            params.put("gameId", gameItem.f_gameId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/gamesignin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Does not read the reply; every outcome returns 0.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
