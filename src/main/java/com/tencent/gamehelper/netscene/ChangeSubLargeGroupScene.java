/*
 * Sends roleId, the group to quit, the group to enter and the force value to
 * "/game/changesublargegroup"; onNetEnd ignores the reply entirely and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeSubLargeGroupScene extends DeprecatedNetScene {
    /**
     * Filled once in the constructor and returned as is by getRequestParams, so every send of this
     * instance carries the same four values.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    // roleId 角色id
    // quitGroupId 要退的群id
    // enterGroupId 要加的群id
    // force 是否强制
    public ChangeSubLargeGroupScene(long roleId, long quitGroupId, long enterGroupId, int force) {
        params.put("roleId", roleId);
        params.put("quitGroupId", quitGroupId);
        params.put("enterGroupId", enterGroupId);
        params.put("force", force);
    }

    @Override
    public String getSceneCmd() {
        return "/game/changesublargegroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int subCode, String errorMsg, JSONObject jsonObject) {
        return 0;
    }
}
