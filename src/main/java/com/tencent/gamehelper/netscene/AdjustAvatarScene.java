/*
 * Posts a user id and an avatars string to the /user/adjustavatar command through
 * DeprecatedNetScene, which reads the command and parameter map from these overrides; the
 * completion hook ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustAvatarScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public AdjustAvatarScene(String strUserId, String strAvatars) {
        requestParams.put("userId", strUserId);
        requestParams.put("avatars", strAvatars);
    }

    @Override
    public String getSceneCmd() {
        return "/user/adjustavatar";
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
