/*
 * Builds a feed-list request that pages by the last feed id seen. The friend, role and cursor are
 * fixed in the map when the object is constructed.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/feedlist; the caller's callback reads the reply.
 */
public class FeedListRequest extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * A null roleId is stored as a null value, because HashMap accepts null values.
     */
    public FeedListRequest(long friendUserId, String roleId, long lastFeedId) {
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("lastFeedId", lastFeedId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/feedlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 whatever type, errCode or reply arrives, leaving the result to the caller.
        return 0;
    }
}
