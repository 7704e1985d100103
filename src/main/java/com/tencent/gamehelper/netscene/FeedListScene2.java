/*
 * Builds a feed-list request carrying eight paging and tracking values. They are placed in one map
 * at construction and handed out unchanged by getRequestParams.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/feedlist; the caller's callback reads the reply.
 */
public class FeedListScene2 extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Numeric cursors go in as Long, while nextPage, lastFlag and hasReadFeedIds are strings. A
     * null string is stored as a null value rather than being left out.
     */
    public FeedListScene2(int gameId, int page, long cursor, long lastFeedTime, String hasReadFeedIds, String nextPage, String lastFlag, int adNextIndex) {
        params.put("gameId", gameId);
        params.put("page", page);
        params.put("cursor", cursor);
        params.put("lastFeedTime", lastFeedTime);
        params.put("hasReadFeedIds", hasReadFeedIds);
        params.put("nextPage", nextPage);
        params.put("lastFlag", lastFlag);
        params.put("adNextIndex", adNextIndex);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/feedlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The map is returned as is, so anything added to it later would also be returned.
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        // Returns 0 in every case and never reads the response.
        return 0;
    }
}
