/*
 * Records the last used role for a game, using one of two parameter shapes chosen by which
 * constructor is called. Both shapes carry gameId and roleId. getRequestParams returns whichever
 * map was built, and onNetEnd does not parse the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/savelastusedrole; the caller's callback reads the reply.
 */
public class SaveLastUsedRoleScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Identifies the account by uin; no openId or items keys are set.
     */
    public SaveLastUsedRoleScene(int gameId, long roleId, String uin) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
    }

    /**
     * Identifies the account by openId and adds an items string; no uin key is set.
     */
    public SaveLastUsedRoleScene(int gameId, long roleId, String openId, String items) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("openId", openId);
        params.put("items", items);
    }

    @Override
    public String getSceneCmd() {
        return "/game/savelastusedrole";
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
