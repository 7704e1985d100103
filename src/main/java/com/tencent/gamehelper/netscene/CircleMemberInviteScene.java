/*
 * Stores a group id, two role ids and a type code fixed at construction; the server's reply passes
 * through untouched.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /circle/memberinvite; the caller's callback reads the reply.
 */
public class CircleMemberInviteScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The constructor's type parameter is stored under the key "type", apart from the type
     * argument that onNetEnd receives.
     */
    public CircleMemberInviteScene(long groupId, long fromRoleId, long roleId, int type) {
        params.put("groupId", groupId);
        params.put("fromRoleId", fromRoleId);
        params.put("roleId", roleId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/circle/memberinvite";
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
