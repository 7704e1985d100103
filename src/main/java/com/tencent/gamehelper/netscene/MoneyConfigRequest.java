/*
 * Holds the role and game ids for the money configuration query. getRequestParams returns them,
 * and onNetEnd does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 货币配置
 */
public class MoneyConfigRequest extends DeprecatedNetScene {
    private Map<String, Object> params;

    public MoneyConfigRequest(long roleId, int gameId) {
        params = new HashMap<String, Object>();
        params.put("roleId", roleId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyconfig";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Returns 0 for every outcome, without reading the body.
     */
    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
