/*
 * Two constructors fill the same four keys, roleId, groupId, memberType and pageNo, and
 * getRequestParams returns that map as is; onNetEnd returns 0 whatever the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/activememberlist; the caller's callback reads the reply.
 */
public class ActiveMemberListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    /**
     * Takes roleId from f_belongToRoleId and groupId from f_roleId; for example, a friendship with
     * f_belongToRoleId 5 and f_roleId 9 sends roleId=5 and groupId=9.
     */
    public ActiveMemberListScene(RoleFriendShip friendShip, int memberType, int pageNo) {
        params.put("roleId", friendShip.f_belongToRoleId);
        params.put("groupId", friendShip.f_roleId);
        params.put("memberType", memberType);
        params.put("pageNo", pageNo);
    }

    /**
     * Stores the same boxed types (Long, Long, Integer, Integer) as the constructor above, so
     * requests built either way carry the same params.
     */
    public ActiveMemberListScene(long roleId, long groupId, int memberType, int pageNo) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("memberType", memberType);
        params.put("pageNo", pageNo);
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
