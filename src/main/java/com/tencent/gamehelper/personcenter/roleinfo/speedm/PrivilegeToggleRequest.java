package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows (0) or hides (1) one part of a role's page to others: the match list ("matchlist") or a
 * favorites item (its name). The caller's callback reads the reply.
 */
public class PrivilegeToggleRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public PrivilegeToggleRequest(String key, int hide, long roleId) {
        params.put("key", key);
        params.put("hide", hide);
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/setroleprivilege";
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
