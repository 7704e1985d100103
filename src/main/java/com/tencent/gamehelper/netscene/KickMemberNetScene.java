/*
 * Builds a kick request naming the acting role and user, the server and group, and the reason text
 * with its detail, content and emoji links; the constructor fills one map, getRequestParams
 * returns it unchanged, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/kickmember; the caller's callback reads the reply.
 */
public class KickMemberNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The four ids are longs and the four texts are Strings; a null text is kept as a null map
     * value.
     */
    public KickMemberNetScene(long fromRoleId, long fromUserId, long svrId, long groupId, String reason, String detailedReason, String content, String emojiLinks) {
        params.put("fromRoleId", fromRoleId);
        params.put("fromUserId", fromUserId);
        params.put("svrId", svrId);
        params.put("groupId", groupId);
        params.put("reason", reason);
        params.put("detailedReason", detailedReason);
        params.put("content", content);
        params.put("emojiLinks", emojiLinks);
    }

    @Override
    public String getSceneCmd() {
        return "/game/kickmember";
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
