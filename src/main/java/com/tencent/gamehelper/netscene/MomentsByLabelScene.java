/*
 * Fetches moments for a label and tag, one page at a time, from /moment/getmomentsbylabel. The
 * account values and the current game id come from AccountMgr when the scene is built, not from
 * arguments.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentsByLabelScene extends DeprecatedNetScene
{
    protected Map<String, Object> params = new HashMap<String, Object>();

    public MomentsByLabelScene(int labelId, int tagId, int page, String token)
    {
        params.put("labelId", labelId);
        // userId is filled from the account's accessToken, not from a constructor argument.
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().refreshToken);
        params.put("tagId", tagId);
        params.put("page", page);
        // The token argument goes out as lastFlag, while the token key holds the refresh token.
        params.put("lastFlag", token);
        params.put("gameId" , AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/getmomentsbylabel";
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
