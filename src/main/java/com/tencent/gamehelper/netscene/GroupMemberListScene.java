package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupmemberlist; the caller's callback reads the reply.
 */
public class GroupMemberListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public GroupMemberListScene(Object friendShip, int pageNo) {
        params.put("friendShip", friendShip);
        params.put("pageNo", pageNo);
    }
    public GroupMemberListScene(long roleFriendId, long groupId, int arg2) {
        params.put("roleFriendId", roleFriendId);
        params.put("groupId", groupId);
        params.put("arg2", arg2);
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupmemberlist";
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
