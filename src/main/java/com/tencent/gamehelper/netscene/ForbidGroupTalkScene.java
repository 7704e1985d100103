/*
 * Builds a /game/forbiddengrouptalk request for a group that names a target role and user
 * (fbRoleId, fbUserId) and carries the reason, duration, message and links; the response is
 * ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForbidGroupTalkScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * reasonType and minutes arrive as strings and are put in as-is, so the caller must supply any
     * number formatting.
     */
    public ForbidGroupTalkScene(long roleId, long groupId, long fbRoleId, long fbUserId, String reasonType, String minutes, String message, String links) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("reasonType", reasonType);
        params.put("fbRoleId", fbRoleId);
        params.put("fbUserId", fbUserId);
        params.put("minutes", minutes);
        params.put("message", message);
        params.put("links", links);
    }

    @Override
    public String getSceneCmd() {
        return "/game/forbiddengrouptalk";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int reqSeq, int errorCode, String errorMsg, JSONObject responseJSON) {
        return 0;
    }

}
