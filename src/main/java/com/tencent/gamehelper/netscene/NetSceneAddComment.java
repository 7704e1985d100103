package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /moment/addmoment; the caller's callback reads the reply.
 */
public class NetSceneAddComment extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();
    /** The page the post was written from. */
    public String fromPage;

    public NetSceneAddComment(String accessToken, int gameId, String gameIds, long areaId, int plat, int arg5, String comment, String embedFeedStr, String atList, int scene, Object arg10, Object arg11, Object arg12, Object arg13, String arg14, String arg15) {
        params.put("accessToken", accessToken);
        params.put("gameId", gameId);
        params.put("gameIds", gameIds);
        params.put("areaId", areaId);
        params.put("plat", plat);
        params.put("arg5", arg5);
        params.put("comment", comment);
        params.put("embedFeedStr", embedFeedStr);
        params.put("atList", atList);
        params.put("scene", scene);
        params.put("arg10", arg10);
        params.put("arg11", arg11);
        params.put("arg12", arg12);
        params.put("arg13", arg13);
        params.put("arg14", arg14);
        params.put("arg15", arg15);
    }

    public void setTopicGameId(int topicGameId) {
        params.put("topicGameId", topicGameId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/addmoment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        if (fromPage != null) {
            params.put("fromPage", fromPage);
        }
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
