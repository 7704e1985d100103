package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/startblackbox; the caller's callback reads the reply.
 */
public class StartBlackBoxGameScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /** Starts the room's game in the chosen mode. */
    public StartBlackBoxGameScene(int gameId, long groupId, long roleId, String modeId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("modeId", modeId);
    }


    @Override
    public String getSceneCmd() {
        return "/game/startblackbox";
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
