/*
 * Gathers two role ids, a group id, the message text and its emoji links into a map at
 * construction; onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/chatreport; the caller's callback reads the reply.
 */
public class ChatReportScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * content and emojiLinks are stored as given, with no trimming or length check, and a null
     * string becomes a null map value.
     */
    public ChatReportScene(long roleId, long fromRoleId, long groupId, String content, String emojiLinks) {
        params.put("roleId", roleId);
        params.put("fromRoleId", fromRoleId);
        params.put("groupId", groupId);
        params.put("content", content);
        params.put("emojiLinks", emojiLinks);
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatreport";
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
