/*
 * Fetches, page by page, the users who liked one moment from /moment/likelist, using fromId and
 * fromTime. The reply is left to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public LikeListScene(long userId, long momentId, long fromId, long fromTime)
    {
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        // apiVersion is fixed at 1 here, rather than read from MOMENT_UI_TYPE as the feed and
        // detail scenes do.
        params.put("apiVersion", 1);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/likelist";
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
