/*
 * Builds a request that submits new notice text for a group. The game, role, group and text are
 * fixed in the map at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupnoticesubmit; the caller's callback reads the reply.
 */
public class GroupNoticeSubmitScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * notice is stored unchanged. An empty or null string goes into the map as it is.
     */
    public GroupNoticeSubmitScene(int gameId, long roleId, long groupId, String notice) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("notice", notice);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupnoticesubmit";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 for success and failure alike, and reads no reply data.
        return 0;
    }
}
