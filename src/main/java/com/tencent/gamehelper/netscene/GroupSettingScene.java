/*
 * Builds a group-setting request. It identifies the game, role and group, and carries a setting
 * type given as a String.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupsetting; the caller's callback reads the reply.
 */
public class GroupSettingScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * This type is a String request parameter. It is unrelated to the int type argument of
     * onNetEnd.
     */
    public GroupSettingScene(int gameId, long roleId, long groupId, String type) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever the outcome and ignores the JSON.
        return 0;
    }
}
