/*
 * Builds the request for one page of a user's fan list. All five values are fixed in the parameter
 * map when the object is constructed.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/fanlist; the caller's callback reads the reply.
 */
public class FanListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public FanListScene(long userId, int gameId, long accountId, int pageSize, int currentPage) {
        // The long and int arguments are autoboxed into Long and Integer, so each entry keeps its
        // Java type.
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("accountId", accountId);
        params.put("pageSize", pageSize);
        params.put("currentPage", currentPage);
    }

    @Override
    public String getSceneCmd() {
        return "/user/fanlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns the field itself each time, not a copy.
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Reports 0 for every type and error code, whether the request succeeded or failed.
        return 0;
    }
}
