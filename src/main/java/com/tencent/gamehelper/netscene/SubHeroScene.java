/*
 * Sends a hero id, a sub value and a hero name together with the current game's id, or 0 when none
 * is set; the reply is not handled and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubHeroScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<>();

    public SubHeroScene(int heroId, int sub, String heroName) {
        params.put("heroId", heroId);
        // sub and heroName are forwarded as given, with no check on their values.
        params.put("sub", sub);
        params.put("heroName", heroName);

        GameItem data = AccountMgr.getInstance().getCurrentGameInfo();
        params.put("gameId", data != null ? data.f_gameId : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/user/subhero";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData)
    {

        return 0;
    }
}
