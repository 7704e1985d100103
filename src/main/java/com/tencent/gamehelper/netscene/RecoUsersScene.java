/*
 * Requests users for one recommendation id within a game, continuing after the index given as
 * start. onNetEnd returns 0 without processing the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecoUsersScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public RecoUsersScene(int gameId, int id, int start) {
        params.put("gameId", gameId);
        params.put("recoId", id);
        params.put("lastIndex", start);
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/usersbyrecoid";
    }
}
