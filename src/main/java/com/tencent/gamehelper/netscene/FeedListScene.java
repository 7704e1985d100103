/*
 * Fetches one page of the moment feed from /moment/feedlist. The position is given by fromTime and
 * fromId, the size by num, and already-known moments go in the moments array. onNetEnd leaves the
 * reply to the caller.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Summary: 动态列表拉取
 */
public class FeedListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public FeedListScene(int scene, int gameId, long roleId, long fromTime, long fromId, JSONArray momentArray, int num)
    {
        // game 1002 always requests scene 1
        params.put("scene", gameId == 1002 ? 1 : scene);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("fromTime", fromTime);
        params.put("fromId", fromId);
        // The JSONArray object itself is stored, not its string form.
        params.put("moments", momentArray);
        params.put("num", num);
        // apiVersion is 1 only when the MOMENT_UI_TYPE preference equals 1; any other stored value
        // sends 0.
        params.put("apiVersion", PrefsHelper.getDefault().getInt2("MOMENT_UI_TYPE") == 1 ? 1 : 0);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/feedlist";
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
