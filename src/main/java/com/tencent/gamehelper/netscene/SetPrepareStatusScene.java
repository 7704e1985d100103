package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/setpreparestatus; the caller's callback reads the reply.
 */
public class SetPrepareStatusScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /** The user's ready state in the room groupId: 1 ready, 0 not. */
    public SetPrepareStatusScene(long groupId, int status) {
        params.put("groupId", groupId);
        params.put("status", status);
    }


    @Override
    public String getSceneCmd() {
        return "/game/setpreparestatus";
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
