/*
 * Sends a string of moment ids to /moment/updatevideoviews to refresh their video view counts;
 * nothing is updated locally from the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 刷新视频浏览量
 */
public class UpdateVideoViewsScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public UpdateVideoViewsScene(String momentIds)
    {
        // momentIds arrives as one preformatted string; unlike DeleteMomentsScene, no JSON array
        // is built here.
        params.put("momentIds", momentIds);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/updatevideoviews";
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
