/*
 * Fetches moments under one topic from /moment/topicmomentlist. It pages with fromId, fromTime and
 * a string of already-shown moment ids, and orders the results by sortType. The reply is handled
 * by the caller.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 话题列表
 */
public class TopicMomentListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public TopicMomentListScene(int gameId, long userId, long topicId, long fromId, long fromTime, String moments, int sortType)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("topicId", topicId);
        params.put("fromId", fromId);
        // The moments string goes out under fromIds, next to the numeric fromId.
        params.put("fromIds", moments);
        params.put("fromTime", fromTime);
        // Same MOMENT_UI_TYPE check as FeedListScene: a stored 1 sends 1, anything else sends 0.
        params.put("apiVersion", PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 1 ? 1 : 0);
        params.put("sortType", sortType);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/topicmomentlist";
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
