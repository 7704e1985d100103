/*
 * Sets a shield value for a friend. The friend's user id string, the shield int and a type int are
 * stored once and returned by getRequestParams. onNetEnd does not read the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/setshield; the caller's callback reads the reply.
 */
public class SetShieldScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * shield and type are stored as plain ints; this class gives no meaning to particular values.
     */
    public SetShieldScene(String friendUserId, int shield, int type) {
        params.put("friendUserId", friendUserId);
        params.put("shield", shield);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/user/setshield";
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
