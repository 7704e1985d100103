/*
 * Requests a seat for a role in a game from /game/getseat; the reply is not handled here, and
 * onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SeatScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SeatScene(int gId, long point, long num, long rolId, int turn, int seatId) {
        // Arguments map to keys by position, not by name: point goes as groupId, num as seatId,
        // turn as isInvite, and seatId as camp.
        params.put("gameId", gId);
        params.put("groupId", point);
        params.put("seatId", num);
        params.put("roleId", rolId);
        params.put("isInvite", turn);
        params.put("camp", seatId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getseat";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {

        return 0;
    }
}
