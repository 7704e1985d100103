package com.tencent.gamehelper.personcenter.roleinfo.speedm;

import com.tencent.gamehelper.personcenter.battle.base.BaseAdapterItemData;

import org.json.JSONObject;

/**
 * 极速领域角色卡片: the role's area line and its card picture, from the role info reply's data.
 */
public class RoleCardInfo extends BaseAdapterItemData {

    public int gameId;
    public String roleName;
    public String level;
    public String serverName;
    /** 1 online, 2 online elsewhere, else offline (RoleAreaInfoView.setOnlineIcon). */
    public int onlineState;
    /** The role is the viewer's own: the weapon page and the role picture can be opened. */
    public boolean isSelf;
    public String weaponUrl;
    /** Handed to the season overview when the role's name is clicked. */
    public String roleParam;
    public String roleImageUrl;
    public String divImageUrl;
    public String coupleName;
    public String teamName;
    public String roleWebUrl;
    /** The role's id for the role web page. */
    public String extraParam;

    public RoleCardInfo() {
        super(ItemViewType.ROLE_CARD);
    }

    /** Null json gives null; missing keys give "" or 0. */
    public static RoleCardInfo parse(JSONObject json, boolean isSelf) {
        if (json == null) {
            return null;
        }
        RoleCardInfo info = new RoleCardInfo();
        info.isSelf = isSelf;
        info.gameId = json.optInt("gameId");
        info.roleName = json.optString("roleName");
        info.level = json.optString("level");
        info.serverName = json.optString("serverName");
        info.onlineState = json.optInt("gameOnline");
        info.weaponUrl = json.optString("weaponUrl");
        info.roleParam = json.optString("roleParam");
        info.roleImageUrl = json.optString("roleImage");
        info.divImageUrl = json.optString("divImage");
        info.coupleName = json.optString("coupleName");
        info.teamName = json.optString("teamName");
        info.roleWebUrl = json.optString("roleWebUrl");
        info.extraParam = json.optString("roleId");
        return info;
    }
}
