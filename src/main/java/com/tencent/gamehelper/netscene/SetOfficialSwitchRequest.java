/*
 * Sets a switch between a platform account and an official account. It stores the platform account
 * id string, the numeric official account id, a type string and a status int at construction, and
 * getRequestParams returns them. onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/setofficialswitch; the caller's callback reads the reply.
 */
public class SetOfficialSwitchRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * The two account ids differ in type: platformAccountId is a String and officialAccountId an
     * int, and the map keeps them that way.
     */
    public SetOfficialSwitchRequest(String platformAccountId, int officialAccountId, String type, int status) {
        params.put("platformAccountId", platformAccountId);
        params.put("officialAccountId", officialAccountId);
        params.put("type", type);
        params.put("status", status);
    }

    @Override
    public String getSceneCmd() {
        return "/user/setofficialswitch";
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
