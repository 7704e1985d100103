/*
 * Fetches the list of forwards of one moment from /moment/forwardlist, paged by fromId and
 * fromTime. Nothing is processed locally when the reply arrives.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForwardListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Unlike most scenes in this package, no gameId is sent; the request is keyed only by user and
     * moment.
     */
    public ForwardListScene(long userId, long momentId, long fromId, long fromTime)
    {
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/forwardlist";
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
