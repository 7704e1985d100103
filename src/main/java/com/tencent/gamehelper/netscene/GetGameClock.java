/*
 * Builds the request for the game clock command. The constructor puts the given user id into a
 * map, getRequestParams returns that map unchanged, and onNetEnd returns 0 without reading the
 * response, so no local state is touched.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取游戏时钟接口
 */

public class GetGameClock extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public GetGameClock(long userId) {
        requestParams.put("userId", userId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgameclock";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
