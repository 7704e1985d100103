/*
 * Sends the four constructor arguments to /game/clearseat under the keys gameId, groupId, roleId
 * and seatId, in that order. The reply is not processed locally, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClearSeatScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ClearSeatScene(int gameId, long userId, long circleId, long momentId) {
        params.put("gameId", gameId);
        params.put("groupId", userId);
        params.put("roleId", circleId);
        params.put("seatId", momentId);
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
        return "/game/clearseat";
    }
}
