/*
 * Asks /moment/getvideoinfo for information about a video given by type and url. The reply is not
 * handled here, so callers read it themselves.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 视频信息
 */
public class VideoInfoScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public VideoInfoScene(int type, String url)
    {
        params.put("type", type);
        // type and url are forwarded unchanged, with no check on either value.
        params.put("url", url);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/getvideoinfo";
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
