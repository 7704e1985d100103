/*
 * Requests one scheduled match's detail from /game/getscheduledetail by game id and the match id
 * string mId; the reply is not handled here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleDetailScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * gameId is taken as a long here and sent unchanged.
     */
    public ScheduleDetailScene(long gameId, String mId) {
        params.put("gameId", gameId);
        params.put("mId", mId);
    }


    @Override
    public String getSceneCmd() {
        return "/game/getscheduledetail";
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
