/*
 * Builds a two-entry map of game id and button id when constructed and serves it unchanged; the
 * reply is left to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/channellist; the caller's callback reads the reply.
 */
public class ChannelListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChannelListScene(int gameId, int buttonId) {
        params.put("gameId", gameId);
        params.put("buttonId", buttonId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/channellist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Always 0, even when type or errCode report a failure or responseJson is null.
     */
    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
