/*
 * Builds the request for the schedule list command. All seven constructor arguments go into one
 * map, which getRequestParams returns as is. onNetEnd ignores the outcome, so any schedule data in
 * the response is neither parsed nor stored here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取赛程信息
 */

public class GetScheduleList extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public GetScheduleList(long gameId, String eIds, String clubIds, long updateTime, long lastTime, int needTag, int history) {
        requestParams.put("gameId", gameId);
        // A null eIds or clubIds is sent as an empty string, so neither key ever maps to null;
        // clubIds gets the same treatment on the next line.
        requestParams.put("eIds", eIds == null ? "" : eIds);
        requestParams.put("clubIds", clubIds == null ? "" : clubIds);
        // updateTime, lastTime, needTag and history are passed through as given.
        requestParams.put("updateTime", updateTime);
        requestParams.put("lastTime", lastTime);
        requestParams.put("needTag", needTag);
        requestParams.put("history", history);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getschedulelist";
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
