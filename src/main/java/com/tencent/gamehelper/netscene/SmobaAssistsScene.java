/*
 * Requests the user's assist data from /play/getsmobaassists; the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GlobalPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SmobaAssistsScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SmobaAssistsScene() {
        // The user id comes from the global user_id preference, read once at construction, so a
        // later change to it does not affect this request.
        params.put("userId", GlobalPrefs.getInstance().getString("user_id"));
    }

    @Override
    public String getSceneCmd() {
        return "/play/getsmobaassists";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        return 0;
    }
}
