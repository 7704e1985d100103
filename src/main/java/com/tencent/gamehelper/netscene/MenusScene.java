/*
 * Requests the moment menus for one game through a cacheable scene. The cache key combines the
 * command and the game id, so each game has its own cached entry.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MenusScene extends CacheableNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public MenusScene(int gameId)
    {
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/menus";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    public String getCacheKey()
    {
        // For game id 20 the key is /moment/menus_20.
        return getSceneCmd() + "_" + params.get("gameId");
    }

    @Override
    protected int onNetEnd(int taskId, int errId, String errMsg, JSONObject data)
    {
        return 0;
    }
}
