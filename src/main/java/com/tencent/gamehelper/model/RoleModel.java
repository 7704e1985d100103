package com.tencent.gamehelper.model;

import org.json.JSONObject;

/** A role as a person page shows it: the stored role's columns and the page's own details. */
public class RoleModel extends Role {
    private static final long serialVersionUID = 1;

    /** The role card's data (JSON text). */
    public String roleCardJSon;
    public String[] roleTextArray = new String[0];
    public int jobId;
    public String roleBigIcon;
    public String areaServer;
    public String extraData;
    public boolean mCanAddGameFriend;
    /** The page decorated the role's card. */
    public boolean isDecorcated;
    /** A placeholder that offers to add a role. */
    public boolean isAddRole;
    /** A placeholder for a user with no role. */
    public boolean isNoRole;

    /** A role of the person page's role list. */
    public static RoleModel getRoleModelFromContact(JSONObject json) {
        RoleModel r = new RoleModel();
        r.f_roleId = json.optLong("roleId");
        r.f_roleName = json.optString("roleName");
        r.f_roleIcon = json.optString("roleIcon");
        r.f_roleJob = json.optString("roleJob");
        r.f_roleDesc = json.optString("roleDesc");
        r.f_gameId = json.optInt("gameId");
        r.f_areaName = json.optString("areaName");
        r.f_serverName = json.optString("serverName");
        r.f_stringLevel = json.optString("level");
        r.f_accountType = json.optInt("accountType");
        r.f_newOriginalRoleId = json.optString("newOriginalRoleId");
        r.f_uin = json.optString("uin");
        r.jobId = json.optInt("jobId");
        r.roleBigIcon = json.optString("roleBigIcon");
        r.areaServer = json.optString("areaServer");
        r.extraData = json.optString("extraData");
        r.mCanAddGameFriend = json.optInt("canAddGameFriend") == 1;
        JSONObject card = json.optJSONObject("roleCard");
        r.roleCardJSon = card == null ? "" : card.toString();
        return r;
    }
}
