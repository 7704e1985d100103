/*
 * Requests the points-match info list for one event of a game from /game/getpointinfolist, sending
 * eid under the key eId. The reply is not handled here, and onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取游戏赛事下积分赛信息
 */
public class GamePointInfoScene extends DeprecatedNetScene {

    Map<String, Object> params = new HashMap<>();

    public GamePointInfoScene(int gameId, int eid) {
        params.put("gameId", gameId);
        params.put("eId", eid);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpointinfolist";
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
