/*
 * Records three ids once in a map that getRequestParams returns on each call; onNetEnd keeps
 * nothing from the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/channelcolumnmore; the caller's callback reads the reply.
 */
public class ChannelColumnMoreRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * All three values are stored as given with no checks, so a zero or negative id goes out as
     * is.
     */
    public ChannelColumnMoreRequest(long channelId, long lastUnsubscribedId, int gameId) {
        params.put("channelId", channelId);
        params.put("lastUnsubscribedId", lastUnsubscribedId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/channelcolumnmore";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // No parsing happens here, even on success.
        return 0;
    }
}
