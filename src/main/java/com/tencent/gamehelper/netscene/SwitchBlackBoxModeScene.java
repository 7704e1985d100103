/*
 * Switches a mode through /game/switchblackboxmode, sending the given mode id and the role id
 * under the key groupId. The parameters are set once in the constructor, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchBlackBoxModeScene extends DeprecatedNetScene {

    public SwitchBlackBoxModeScene(long roleId, String modeId) {
        params.put("groupId", roleId);
        params.put("modeId", modeId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/switchblackboxmode";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<>();
}
