/*
 * Asks /moment/getalltypelabellist for type labels, using the same game id, user id and
 * refresh-token parameters as the topic-label request. The reply is left entirely to the caller.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllTypeLabelListScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public AllTypeLabelListScene(int gameId , long userId)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        // The refresh token is copied into params here, so each new request needs a new instance
        // to pick up a changed token.
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().refreshToken);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/getalltypelabellist";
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
