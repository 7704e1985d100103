package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/deleterole; once the server took it, the role leaves
 * the stored roles (role management reloads on the storage event), and the caller's callback
 * reads the reply.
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
        if (type == 0 && errCode == 0) {
            Role role = RoleManager.getInstance().getRoleByRoleId((Long) params.get("roleId"));
            if (role != null) {
                RoleStorage.getInstance().del(role);
            }
        }
        return 0;
    }
}
