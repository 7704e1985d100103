/*
 * Turns one game's role-list JSON into flat rows for a list UI, and converts a role row into a
 * Role model. parseList emits a game header row, one row per role, then a single trailing row
 * chosen by hasMore. Every row carries the game's icon, name and id from gameInfo, so any row can
 * identify its game. toRole copies only role-specific fields, so a header or trailing row yields a
 * Role whose roleId, areaId and serverId stay zero.
 */
package com.tencent.gamehelper.ui.game;

import android.text.TextUtils;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 游戏角色实体
 */

public class GameRoleItem {
    /**
     * Game icon from gameInfo's icon3, set on every row type; toRole does not carry it over.
     */
    public String icon;
    public String gameName;
    public String roleName;
    public String roleDesc;
    public String roleIcon;
    /**
     * Level is kept as the raw string from the role JSON, defaulting to "".
     */
    public String level;
    public long roleId;
    public int gameId;
    public int areaId;
    public int serverId;

    // 0:角色 1:游戏名称 2:查看更多 4:没有更多
    public int type;

    // 对应角色数据中的 add 字段
    public int vest;

    /**
     * Returns null only for null input. Otherwise the list always holds the header plus one
     * trailing row; for example, two roles and hasMore 0 give types 1, 0, 0, 4.
     */
    public static List<GameRoleItem> parseList(JSONObject jsonObject) {
        List<GameRoleItem> gameRoleItemList = null;
        if (jsonObject != null) {
            gameRoleItemList = new ArrayList<GameRoleItem>();

            GameRoleItem title = new GameRoleItem();
            JSONObject gameInfo = jsonObject.optJSONObject("gameInfo");
            title.type = 1;
            title.icon = gameInfo.optString("icon3", "");
            title.gameName = gameInfo.optString("gameName", "");
            title.gameId = gameInfo.optInt("gameId");
            gameRoleItemList.add(title);

            JSONArray roleList = jsonObject.optJSONArray("roleList");
            // A missing roleList skips the loop, leaving just the header and the trailing row.
            for (int i = 0; roleList != null && i < roleList.length(); i++) {
                GameRoleItem role = new GameRoleItem();
                role.icon = gameInfo.optString("icon3", "");
                role.gameName = gameInfo.optString("gameName", "");
                role.gameId = gameInfo.optInt("gameId");

                JSONObject roleObject = roleList.optJSONObject(i);
                role.vest = roleObject.optInt("add");
                role.roleName = roleObject.optString("roleName", "");
                JSONArray roleDescArray = roleObject.optJSONArray("roleText");
                List<String> roleDescs = new ArrayList<String>();
                // Only non-empty string entries of roleText survive; numbers, nulls and "" are
                // dropped before joining.
                for (int j = 0; roleDescArray != null && j < roleDescArray.length(); j++) {
                    Object obj = roleDescArray.opt(j);
                    if (null != obj && obj instanceof String) {
                        String str = (String) obj;
                        if (str.length() > 0) {
                            roleDescs.add(str);
                        }
                    }
                }
                // Joins with "|", so ["Lv 30", "", "Mage"] becomes "Lv 30|Mage"; an absent or
                // all-empty roleText yields "".
                role.roleDesc = TextUtils.join("|", roleDescs.toArray());
                role.roleId = JsonUtil.optLong(roleObject, "roleId");
                role.roleIcon = roleObject.optString("honorIcon", "");
                role.level = roleObject.optString("level", "");
                role.areaId = roleObject.optInt("areaId");
                role.serverId = roleObject.optInt("serverId");
                role.type = 0;
                gameRoleItemList.add(role);
            }

            // Only the exact value 1 adds the "more" row; a missing or any other value falls to
            // type 4.
            int hasMore = jsonObject.optInt("hasMore");
            if (hasMore == 1) {
                GameRoleItem more = new GameRoleItem();
                more.type = 2;
                more.icon = gameInfo.optString("icon3", "");
                more.gameName = gameInfo.optString("gameName", "");
                more.gameId = gameInfo.optInt("gameId");
                gameRoleItemList.add(more);
            } else {
                GameRoleItem search = new GameRoleItem();
                search.type = 4;
                search.icon = gameInfo.optString("icon3", "");
                search.gameName = gameInfo.optString("gameName", "");
                search.gameId = gameInfo.optInt("gameId");
                gameRoleItemList.add(search);
            }
        }
        return gameRoleItemList;
    }

    /**
     * Copies the persisted fields of a role row into a new Role; icon and type are not carried
     * over.
     */
    public static Role toRole(GameRoleItem roleItem) {
        Role role = new Role();
        role.f_gameId = roleItem.gameId;
        role.f_roleId = roleItem.roleId;
        role.f_vest = roleItem.vest;
        role.f_gameName = roleItem.gameName;
        role.f_roleIcon = roleItem.roleIcon;
        role.f_roleDesc = roleItem.roleDesc;
        role.f_areaId = roleItem.areaId;
        role.f_serverId = roleItem.serverId;
        role.f_stringLevel = roleItem.level;
        role.f_roleName = roleItem.roleName;
        return role;
    }
}
