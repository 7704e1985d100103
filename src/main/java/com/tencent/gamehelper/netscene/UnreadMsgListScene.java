/*
 * Fetches unread moment messages of a given type from /moment/unreadmsglist, sending fromTime and
 * lastReadTime. The game and the user are taken from AccountMgr, not from arguments, and the reply
 * is left to the caller.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Summary: 未读消息列表拉取
 */
public class UnreadMsgListScene extends DeprecatedNetScene
{
    private Map<String, Object> params = new HashMap<String, Object>();

    public UnreadMsgListScene(int type, long fromTime, long lastReadTime)
    {
        params.put("type", type);
        params.put("fromTime", fromTime);
        params.put("lastReadTime", lastReadTime);
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game, gameId falls back to 0.
        params.put("gameId", game != null ? game.f_gameId : 0);
        LoginInfo al = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account info, userId is the integer 0; otherwise it carries
        // accessToken, so the value's type depends on which branch is taken.
        params.put("userId", al != null ? al.accessToken: 0);
    }

    @Override
    public String getSceneCmd()
    {
        return "/moment/unreadmsglist";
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
