/*
 * Asks the /user/delavatar command to remove one avatar from a user, passing both as strings; the
 * completion hook does nothing with the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelAvatarScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public DelAvatarScene(String strUserId, String strAvatar) {
        requestParams.put("userId", strUserId);
        requestParams.put("avatar", strAvatar);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delavatar";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
