/*
 * Fetches a friend's image moments from /moment/imagemomentlist. Paging is set by fromId, fromTime
 * and num, plus a caller-chosen scene value, and the reply is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageMomentListScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public ImageMomentListScene(int gameId, long friendUserId, long fromId, long fromTime,
                            int num, int scene)
    {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("num", num);
        // scene is forwarded as given, with none of the per-game override that FeedListScene
        // applies.
        params.put("scene", scene);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/imagemomentlist";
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
