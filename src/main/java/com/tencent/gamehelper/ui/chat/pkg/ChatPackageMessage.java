package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * One pick-up of a red packet (a row of a packet's receivers or of the received records): who
 * picked it, with the same header keys as the pick list, and when ("timestamp", in seconds).
 */
public class ChatPackageMessage {
    public long roleId;
    public String roleName;
    public String roleDesc;
    public long userId;
    public String avatar;
    public String nickName;
    public String nickNameColor;
    public String vipTip;
    public int sex;
    public String border;
    public int vest;
    public String userLevel;
    public int online;
    public int jumpType;
    /** Milliseconds. */
    public long timestamp;

    public ChatPackageMessage(JSONObject json) {
        if (json == null) {
            return;
        }
        roleId = JsonUtil.parseLong(json.optString("roleId"));
        roleName = json.optString("roleName");
        roleDesc = json.optString("roleDesc");
        userId = JsonUtil.optLong(json, "userId");
        avatar = json.optString("avatar");
        nickName = json.optString("nickname");
        nickNameColor = json.optString("color");
        vipTip = json.optString("v");
        sex = json.optInt("sex");
        border = json.optString("border");
        vest = json.optInt("vest");
        userLevel = json.optString("userLevel");
        online = json.optInt("online");
        jumpType = json.optInt("jumpType");
        timestamp = json.optLong("timestamp") * 1000L;
    }
}
