package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/startsolo; the caller's callback reads the reply.
 */
public class StartSoloGameScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /** Starts the game alone from the room. */
    public StartSoloGameScene(int gameId, long groupId, long roleId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
    }


    @Override
    public String getSceneCmd() {
        return "/game/startsolo";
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
