/*
 * Builds a follow-or-unfollow request for an official account. The platform account, the official
 * account and the follow flag are fixed in the map at construction.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/followofficial; the caller's callback reads the reply.
 */
public class FollowOfficialRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * follow is stored exactly as the int passed in. No range or value is checked here.
     */
    public FollowOfficialRequest(String platformAccountId, long officialAccountId, int follow) {
        params.put("platformAccountId", platformAccountId);
        params.put("officialAccountId", officialAccountId);
        // Each key gets exactly one put, so no later call can replace an earlier value.
        params.put("follow", follow);
    }

    @Override
    public String getSceneCmd() {
        return "/user/followofficial";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Always returns 0, whatever the outcome of the request.
        return 0;
    }
}
