/*
 * Sets a background picture for a user in a game. The user id string, game id and picture string
 * go into the map once, and getRequestParams returns that map. onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/setbgpic; the caller's callback reads the reply.
 */
public class SetBgPicNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public SetBgPicNetScene(String userId, int gameId, String bgPic) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        // bgPic is passed through as a string; this class neither loads nor checks it.
        params.put("bgPic", bgPic);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setbgpic";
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
