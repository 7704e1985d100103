/*
 * Fetches image moments of a friend for a game from /moment/gameimagemomentlist. Paging values and
 * the friend's role ids are passed straight through, and the reply is handled by the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameImageMomentListScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public GameImageMomentListScene(int gameId, long friendUserId, long fromId, long fromTime,
                                    int num, String roleIdList)
    {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("num", num);
        // The roleIdList argument goes out under the key friendRoleId, so the parameter name
        // differs from the argument name.
        params.put("friendRoleId", roleIdList);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/gameimagemomentlist";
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
