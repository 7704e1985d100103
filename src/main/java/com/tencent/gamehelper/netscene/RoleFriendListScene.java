package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /user/rolefriendlist; the caller's callback reads the reply.
 */
public class RoleFriendListScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();
    /** Set by the caller: which game and contact category the friends are listed for. */
    public int gameId;
    public String categoryId;

    public RoleFriendListScene(long roleId, String openId, int sort) {
        params.put("roleId", roleId);
        params.put("openId", openId);
        params.put("sort", sort);
    }

    @Override
    public String getSceneCmd() {
        return "/user/rolefriendlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        params.put("gameId", gameId);
        if (categoryId != null) {
            params.put("categoryId", categoryId);
        }
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        return 0;
    }
}
