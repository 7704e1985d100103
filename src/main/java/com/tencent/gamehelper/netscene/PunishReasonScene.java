/*
 * Asks the punish-reason command about a role, sending its id, a type code and a game id, all
 * fixed at construction. getRequestParams returns the stored map and onNetEnd does not read the
 * result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/punishreason; the caller's callback reads the reply.
 */
public class PunishReasonScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The type argument here becomes the request parameter "type"; it has nothing to do with the
     * type argument that onNetEnd receives.
     */
    public PunishReasonScene(long fromRoleId, int type, int gameId) {
        params.put("fromRoleId", fromRoleId);
        params.put("type", type);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/punishreason";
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
