/*
 * Requests the extension package for a game under "/game/getpkg", sending the game id and the
 * caller's package version code; the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GamePackageScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * gameId 游戏ID
     * versionCode 扩展包版本号
     */
    public GamePackageScene(int gameId, int versionCode) {
        // Both values are fixed at construction, and the same map is returned on every
        // getRequestParams call.
        params.put("gameId", gameId);
        params.put("versionCode", versionCode);
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/getpkg";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object)
    {
        return 0;
    }

}
