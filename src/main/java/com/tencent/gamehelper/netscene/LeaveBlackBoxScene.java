package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/leaveblackbox; the caller's callback reads the reply.
 */
public class LeaveBlackBoxScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /** Leaves the room groupId. */
    public LeaveBlackBoxScene(long groupId) {
        params.put("groupId", groupId);
    }


    @Override
    public String getSceneCmd() {
        return "/game/leaveblackbox";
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
