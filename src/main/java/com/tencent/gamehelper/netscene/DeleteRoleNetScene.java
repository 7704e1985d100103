package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/deleterole; the caller's callback reads the reply.
 */
public class DeleteRoleNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public DeleteRoleNetScene(int gameId, long roleId, String uin, String roleName, int type, int areaId, int serverId, String stringLevel) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
        params.put("roleName", roleName);
        params.put("type", type);
        params.put("areaId", areaId);
        params.put("serverId", serverId);
        params.put("stringLevel", stringLevel);
    }

    @Override
    public String getSceneCmd() {
        return "/game/deleterole";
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
