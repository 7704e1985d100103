/*
 * Holds the role, game, list type and lastIndex parameters for one page of the user's red packet
 * list. getRequestParams returns them, and onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的红包列表
 */
public class MyMoneyListRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public MyMoneyListRequest(long roleId, int gameId, int type, int lastIndex) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("type", type);
        // lastIndex is sent exactly as given, with no shift.
        params.put("lastIndex", lastIndex);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmymoneylist";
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
