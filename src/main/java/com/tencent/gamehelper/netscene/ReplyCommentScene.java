/*
 * Posts a reply on a moment comment. The request carries infoId and authorId, the rootId and subId
 * strings, the replying user and role ids, the role name and the comment text. All eight values go
 * into one map in the constructor, getRequestParams returns that map, and onNetEnd leaves the
 * outcome to the callback.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/replycomment; the caller's callback reads the reply.
 */
public class ReplyCommentScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The id types are mixed: rootId and subId are Strings while the other ids are longs, and each
     * keeps its own type in the map. A null roleName or comment is stored as a null value rather
     * than left out.
     */
    public ReplyCommentScene(long infoId, long authorId, String rootId, String subId, long userId, String roleName, long roleId, String comment) {
        params.put("infoId", infoId);
        params.put("authorId", authorId);
        params.put("rootId", rootId);
        params.put("subId", subId);
        params.put("userId", userId);
        params.put("roleName", roleName);
        params.put("roleId", roleId);
        params.put("comment", comment);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/replycomment";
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
