/*
 * Fetches hot posts for a game and tag from /moment/hottopiclist. It sends the ids already shown
 * as one string, and onNetEnd leaves the reply to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 热帖列表
 */
public class HotTopicListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public HotTopicListScene(int gameId, long userId, long tagId, String fromIds)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("tagId", tagId);
        // fromIds is a caller-built string sent as is; this scene does no formatting or checking
        // of it.
        params.put("fromIds", fromIds);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/hottopiclist";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        return 0;
    }
}
