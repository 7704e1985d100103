package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/activememberlist; the caller's callback reads the reply.
 */
public class ActiveMemberListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ActiveMemberListScene(Object friendShip, int memberType, int pageNo) {
        params.put("friendShip", friendShip);
        params.put("memberType", memberType);
        params.put("pageNo", pageNo);
    }
    public ActiveMemberListScene(long roleFriendId, long groupId, int arg2, int arg3) {
        params.put("roleFriendId", roleFriendId);
        params.put("groupId", groupId);
        params.put("arg2", arg2);
        params.put("arg3", arg3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/activememberlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
