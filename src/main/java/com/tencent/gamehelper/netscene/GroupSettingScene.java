package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupsetting; the caller's callback reads the reply.
 */
public class GroupSettingScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public GroupSettingScene(int gameId, long roleId, long longId, String arg3) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("longId", longId);
        params.put("arg3", arg3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupsetting";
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
