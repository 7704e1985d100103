package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server the newest group message the client holds for a chat game, so that it sends
 * the ones after it.
 */
public class ChatMsgUpdateEvent extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChatMsgUpdateEvent(int gameId, long maxMsgId) {
        params.put("gameId", gameId);
        params.put("maxMsgId", maxMsgId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatmsgupdate";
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
