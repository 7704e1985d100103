/*
 * Sends gameId, channelId and pageNo in one map held per instance and returned as is by
 * getRequestParams; onNetEnd returns 0 and reads nothing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/workslist; the caller's callback reads the reply.
 */
public class WorksListRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public WorksListRequest(int gameId, long channelId, int pageNo) {
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        // gameId and pageNo are boxed as Integer and channelId as Long; the map keeps these types.
        params.put("pageNo", pageNo);
    }

    @Override
    public String getSceneCmd() {
        return "/game/workslist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
