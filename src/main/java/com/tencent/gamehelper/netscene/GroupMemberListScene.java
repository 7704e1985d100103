/*
 * Builds one page of a group's member list. Both constructors end in the same three-key map,
 * whether the caller passes a friendship record or the ids directly.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/groupmemberlist; the caller's callback reads the reply.
 */
public class GroupMemberListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Takes f_belongToRoleId as roleId and the friendship's f_roleId as groupId. A null friendShip
     * throws NullPointerException before any map entry is made.
     */
    public GroupMemberListScene(RoleFriendShip friendShip, int pageNo) {
        this(friendShip.f_belongToRoleId, friendShip.f_roleId, pageNo);
    }

    /**
     * pageNo is stored exactly as given. No lower bound is checked.
     */
    public GroupMemberListScene(long roleId, long groupId, int pageNo) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("pageNo", pageNo);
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
        // Returns 0 for every type and error code.
        return 0;
    }
}
