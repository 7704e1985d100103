/*
 * Records support for one team in a match through /game/supportmatchteam. The user id comes from
 * UserIdUtils at construction, together with the game, eId, mId and team id passed in. The
 * parameters never change afterwards, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.UserIdUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SupportMatchTeamScene extends DeprecatedNetScene {

    public SupportMatchTeamScene(int gameId, String eId, String mId, String teamId) {
        params.put("userId", UserIdUtils.getUserId());
        params.put("gameId", gameId);
        params.put("eId", eId);
        params.put("mId", mId);
        params.put("teamId", teamId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/supportmatchteam";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

    private Map<String, Object> params = new HashMap<>();
}
