/*
 * Calls /user/getfamoususer with no parameters, returning null rather than an empty map, and
 * ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

public class FamousUserScene extends DeprecatedNetScene {

    @Override
    public String getSceneCmd() {
        return "/user/getfamoususer";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        return 0;
    }
}
