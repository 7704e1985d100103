/*
 * Fetches topic posts for a game and tag from /moment/topiclistbytime, paged by fromId and
 * fromTime. onNetEnd does nothing, so callers handle the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 话题列表
 */
public class TopicListByTimeScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * All ids and the time are sent as given; there is no role or apiVersion parameter in this
     * request.
     */
    public TopicListByTimeScene(int gameId, long userId, long tagId, long fromId, long fromTime)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("tagId", tagId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/topiclistbytime";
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
