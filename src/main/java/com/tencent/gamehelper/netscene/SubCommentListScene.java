/*
 * Fetches the replies under one comment from /moment/subcommentlist. It pages with the
 * already-seen ids, a time and a nextParam string, and the reply is left to the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubCommentListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public SubCommentListScene(long commentId, String fromIds, long fromTime, String nextParam)
    {
        params.put("commentId", commentId);
        params.put("fromIds", fromIds);
        params.put("fromTime", fromTime);
        // nextParam is passed through as an opaque string; this scene neither builds nor reads it.
        params.put("nextParam", nextParam);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/subcommentlist";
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
