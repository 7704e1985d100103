/*
 * Converts server JSON into Role objects, starting from the Role that RoleManager returns for the
 * same game and uin (accounts) or role id (roles) and overwriting its fields. parseAccount builds
 * an entry whose role id is always -1. parseRole fills the full role profile and rejects entries
 * without a positive role id.
 */
package com.tencent.gamehelper.role;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import org.json.JSONObject;

/**
 * 工具类，数据解析
 */
public class RoleParser {

    public static Role parseAccount(JSONObject jsonAccount) {
        // Null input yields null rather than an empty Role.
        if (jsonAccount == null) return null;

        int gameId = jsonAccount.optInt("gameId");
        String uin = jsonAccount.optString("uin");

        // A missing "gameId" reads as 0 and a missing "uin" as an empty string; these values are
        // used both for the lookup and on the returned Role.
        Role account = RoleManager.getInstance().getAccountByGameIdAndUin(gameId, uin);
        if (account == null) {
            account = new Role();
        }

        account.f_uin = uin;
        // Reset to -1 on every parse, even on a reused cached entry.
        account.f_roleId = -1;
        account.f_gameId = gameId;
        account.f_gameName = GameManager.getInstance().getGameNameById(account.f_gameId);
        account.f_main = jsonAccount.optBoolean("isMainUin");
        account.f_roleIcon = jsonAccount.optString("icon");
        account.f_accountType = jsonAccount.optInt("uinType");
        account.f_isLoginUin = jsonAccount.optInt("isLoginUin");
        account.f_isUnbindUin = jsonAccount.optInt("isUnBindUin");
        account.f_roleName = jsonAccount.optString("nickname");
        // Guarded by has() so a payload without "uuid" keeps the uuid of a reused entry instead of
        // blanking it.
        if (jsonAccount.has("uuid")) {
            account.f_uuid = jsonAccount.optString("uuid");
        }

        return account;
    }

    public static Role parseRole(JSONObject jsonRole) {
        Role role = null;
        if (jsonRole != null) {
            long roleId = JsonUtil.getLong(jsonRole, "roleId");
            // Ids of 0 or below, including a missing "roleId", return null without looking up or
            // creating a Role.
            if (roleId > 0) {
                role = RoleManager.getInstance().getRoleByRoleId(roleId);
                if (role == null) {
                    role = new Role();
                }

                role.f_gameId = jsonRole.optInt("gameId");
                role.f_uin = jsonRole.optString("uin");
                role.f_accountType = jsonRole.optInt("uinType");
                role.f_roleId = JsonUtil.getLong(jsonRole,"roleId");
                role.f_roleName = jsonRole.optString("roleName", "");
                role.f_stringLevel = jsonRole.optString("level");
                role.f_areaId = jsonRole.optInt("areaId");
                role.f_areaName = jsonRole.optString("areaName", "");
                role.f_serverId = jsonRole.optInt("serverId");
                role.f_serverName = jsonRole.optString("serverName");
                role.f_main = jsonRole.optBoolean("isMainUin");
                role.f_roleIcon = jsonRole.optString("roleIcon");
                // common, vest and add default to 1 and chatStatus to 0 when absent; other missing
                // ints read as 0, and strings read without a default come back empty.
                role.f_common = jsonRole.optInt("common", 1);
                role.f_vest = jsonRole.optInt("vest", 1);
                role.f_display = jsonRole.optInt("display");
                // Fields read only under has() keep their previous value on a reused Role when the
                // key is absent, whereas the unguarded fields are reset on each parse.
                if (jsonRole.has("isMainRole")) {
                    role.f_isMainRole = jsonRole.optBoolean("isMainRole");
                }
                role.f_isLoginUin = jsonRole.optInt("isLoginUin");
                role.f_receive = jsonRole.optInt("receive");
                role.f_roleJob = jsonRole.optString("roleJob");
                role.f_roleDesc = jsonRole.optString("roleDesc");
                role.f_newOriginalRoleId = jsonRole.optString("originalRoleId");
                role.f_chatStatus = jsonRole.optInt("chatStatus", 0);
                role.f_openId = jsonRole.optString("openid");
                role.f_battleGroupId = JsonUtil.getLong(jsonRole, "battleGroupId");
                role.f_disLimit = jsonRole.optString("disLimit");
                role.f_add = jsonRole.optInt("add", 1);
                if (jsonRole.has("friendCount")) {
                    role.f_friendCount = jsonRole.optInt("friendCount");
                }
                if (jsonRole.has("menu")) {
                    role.f_contactOrder = jsonRole.optString("menu", "");
                }
                if (jsonRole.has("groupIds")) {
                    role.f_chatgGroupIds = jsonRole.optString("groupIds", "");
                }
                if (jsonRole.has("roleText")) {
                    role.f_roleText = jsonRole.optString("roleText");
                }
                role.f_honorIcon = jsonRole.optString("honorIcon");
                role.f_uuid = jsonRole.optString("uuid");
                role.f_warZone = jsonRole.optString("warZone");
            }
        }

        return role;
    }

}
