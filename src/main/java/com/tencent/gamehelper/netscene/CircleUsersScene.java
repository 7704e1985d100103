/*
 * Requests one page of a circle's users, filtered by member type and keyword within a game. The
 * reply is not processed here, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleUsersScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleUsersScene(long circleId, int page,int flag, String keyword, int gameId) {
        params.put("cleId", circleId);
        params.put("page", page);
        params.put("gameId", gameId);
        // The flag argument is sent as memberType, and "type" is always 1.
        params.put("memberType", flag);
        params.put("keyWord", keyword);
        params.put("type", 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/users";
    }

    @Override
    protected int onNetEnd(int errCode, int errorType, String errMsg, JSONObject data) {
        return 0;
    }
}
