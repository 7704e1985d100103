/*
 * Puts a game id and an access token into a parameter map at construction and returns that map
 * unchanged for each request to the player-info-setting command. onNetEnd leaves the reply
 * untouched.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/playerinfosetting; the caller's callback reads the reply.
 */
public class PlayerInfoSettingScene extends DeprecatedNetScene {
    /**
     * Filled once in the constructor; nothing else in this class changes it.
     */
    private final Map<String, Object> params = new HashMap<>();

    public PlayerInfoSettingScene(int gameId, String accessToken) {
        params.put("gameId", gameId);
        params.put("accessToken", accessToken);
    }

    @Override
    public String getSceneCmd() {
        return "/game/playerinfosetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for success and failure alike, without looking at errCode or responseJson.
        return 0;
    }
}
