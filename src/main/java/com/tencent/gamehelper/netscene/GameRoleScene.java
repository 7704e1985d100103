/*
 * Sends the platform account's credentials with a game id and then updates the stored roles to
 * match the reply. The constructor reads the account only once, so a later change of login does
 * not alter this request. Inside onNetEnd, parsed roles are written to storage first, and only
 * after that are stored roles missing from the reply deleted.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.role.RoleParser;
import com.tencent.gamehelper.storage.RoleStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's roles in a game that has roles but no chat, and keeps them as the game's
 * stored roles: the roles the reply names are added or updated, the others deleted.
 */
public class GameRoleScene extends DeprecatedNetScene {
    private final Map<String, Object> params = new HashMap<>();
    /**
     * gameId and gameName are copied onto every parsed role, whatever the role JSON contains.
     */
    private final int gameId;
    private final String gameName;

    public GameRoleScene(int gameId, String gameName) {
        this.gameId = gameId;
        this.gameName = gameName;
        // When there is no platform account info, userId and token are left out, and gameId is the
        // only parameter.
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        if (info != null) {
            // Note the key mapping: accessToken is stored under "userId" and refreshToken under
            // "token".
            params.put("userId", info.accessToken);
            params.put("token", info.refreshToken);
        }
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/gameroles";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        JSONObject data = responseJson != null ? responseJson.optJSONObject("data") : null;
        // A nonzero type or errCode, or a reply with no "data" object, returns -1 before storage
        // is touched.
        if (type != 0 || errCode != 0 || data == null) {
            return -1;
        }
        JSONArray roles = data.optJSONArray("roles");
        List<Role> list = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        // A missing "roles" array counts as zero roles. In that case ids stays empty, and every
        // stored role of this game is deleted below.
        for (int i = 0; roles != null && i < roles.length(); i++) {
            JSONObject object = roles.optJSONObject(i);
            // Entries that are not objects, or that the parser returns as null, are skipped and
            // are not counted in ids.
            Role role = object != null ? RoleParser.parseRole(object) : null;
            if (role != null) {
                role.f_gameId = gameId;
                role.f_gameName = gameName;
                // f_order is the index in the reply array, so a skipped entry leaves a gap. For
                // example, if only entries 0 and 2 parse, their orders are 0 and 2.
                role.f_order = i;
                list.add(role);
                ids.add(role.f_roleId);
            }
        }
        // The add-or-update call is made only when at least one role parsed.
        if (!list.isEmpty()) {
            RoleStorage.getInstance().addOrUpdateList(list);
        }
        List<Role> gone = new ArrayList<>();
        // Example: the reply names roles 11 and 12 while storage holds 11 and 13. Then 11 and 12
        // are added or updated, and 13 ends up in gone.
        for (Role old : RoleManager.getInstance().getRolesByGameId(gameId)) {
            if (!ids.contains(old.f_roleId)) {
                gone.add(old);
            }
        }
        if (!gone.isEmpty()) {
            RoleStorage.getInstance().delList(gone);
        }
        return 0;
    }
}
