/*
 * Asks /user/getrecousers for recommended users without building any parameter map of its own.
 * Cache handling is left to the parent class, and onNetEnd returns 0 whatever the reply contains.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 获取推荐用户
 */
public class GetRecoUsersScene extends DeprecatedNetScene {

    @Override
    public String getSceneCmd() {
        return "/user/getrecousers";
    }

    @Override
    protected Map<String, Object> getRequestParams() {

        // Sent without parameters.
        return null;
    }

    @Override
    public boolean getCacheTag() {
        // Keeps the parent's cache behaviour unchanged.
        return super.getCacheTag();
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        return 0;
    }
}
