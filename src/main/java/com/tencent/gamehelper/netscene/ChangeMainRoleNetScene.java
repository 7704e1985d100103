package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends its constructor's arguments to /game/changemainrole; once the server took it, the role is
 * the game's one main role in the stored roles (role management reloads on the storage event),
 * and the caller's callback reads the reply.
 */
public class ChangeMainRoleNetScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ChangeMainRoleNetScene(int gameId, long roleId, String uin) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("uin", uin);
    }

    @Override
    public String getSceneCmd() {
        return "/game/changemainrole";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        List<Role> roles = RoleManager.getInstance().getRolesByGameId((Integer) params.get("gameId"));
        if (type == 0 && errCode == 0 && roles != null) {
            for (Role role : roles) {
                role.f_isMainRole = role.f_roleId == (Long) params.get("roleId");
            }
            RoleStorage.getInstance().addOrUpdateList(roles);
        }
        return 0;
    }
}
