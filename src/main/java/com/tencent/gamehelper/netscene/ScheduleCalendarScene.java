/*
 * Requests the match schedule calendar for a game between startTime and endTime from
 * /game/getschedulecalendarlist; the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleCalendarScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ScheduleCalendarScene(int gameId, long startTime, long endTime) {
        params.put("gameId", gameId);
        // Both bounds are sent as longs exactly as the caller passes them, with no unit
        // conversion.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getschedulecalendarlist";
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
