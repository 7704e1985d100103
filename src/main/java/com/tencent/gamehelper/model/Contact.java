/*
 * Stores anything the current role can talk to as one database row: a role, or a group, hall or
 * chat room whose group id sits in f_roleId. parseContact reads role objects and parseGroupContact
 * reads group objects, taking the owner's user fields. parseCircleContact builds on the group
 * parser, and convertFrom copies one of the user's own roles. Both role and group parsing go
 * through parseUser for user fields. f_roleId is the only where column for both kinds of row.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A game role seen by the current role: a friend, a stranger, or a group, hall or chat room
 * (then f_roleId holds the group id and f_groupType its kind).
 */
public class Contact extends DBItem implements Serializable {
    private static final long serialVersionUID = 1;

    public static DBInfo dbInfo = initAutoDBInfo(Contact.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_roleId;
    public String f_roleName;
    public String f_roleIcon;
    public String f_roleDesc;
    public String f_roleJob;
    public String f_roleText;
    public String f_newOriginalRoleId;
    public int f_gameId;
    public String f_gameName;
    public int f_serverId;
    public String f_uin;
    public int f_accountType;
    public int f_vest;
    public int f_jumpType;
    public int f_sex;
    public int f_onlineStatus;
    public String f_onlineDesc;
    public int f_onlineDescColor;
    public String f_offlineTimeStr;
    public int f_gameOnline;
    public int f_appOnline;
    public int f_relationType;
    public int f_type;
    // the user behind the role
    public long f_userId;
    public String f_userName;
    public String f_userIcon;
    public int f_userSex;
    public String f_userLevel;
    public String f_vipTips;
    public String f_nickNameColor;
    public String f_border;
    /**
     * parseUser sets f_nickname and f_avatar to the same values as f_userName and f_userIcon.
     */
    public String f_nickname;
    public String f_avatar;
    public String f_userExtInfo;
    public int f_isInteract;
    public long f_mainRoleId;
    public String f_mainRoleName;
    public String f_mainRoleDesc;
    // groups
    public int f_groupType;
    public long f_groupId2;
    public long f_parentGroupId;
    public long f_owner;
    public int f_belongToAdmin;
    public int f_memberCount;
    public int f_friendGroupCount;
    public String f_friendGroupCountStr;
    public String f_memberDesc;
    public String f_memberIcon;
    public String f_lastMessage;
    public String f_fromRoleName;
    public String f_fromRoleIcon;
    public String f_fromRoleDesc;
    /**
     * Filled from notifyOnline for roles and from notify for groups.
     */
    public int f_noitfyOnlie;
    public int f_canChat;
    public int f_roleChat;
    public int f_duration;
    public int f_photoDuration;
    public int f_rank;
    public int f_hostType;
    public int f_watch;
    public int f_battle;
    public String f_chatButtonName;
    public int f_chatButtonType;
    public String f_teamPosData;
    /**
     * Raw JSON array text of the rooms, read back by RoomItemInfo.parseListFromJsonStr; a missing
     * array is stored as an empty string.
     */
    public String f_roomListStr;
    // live rooms
    public String f_vid;
    public String f_title;
    public String f_imageAddr;

    public String corner;
    /**
     * Transient, so Java serialization drops it, and because field initializers do not run on
     * deserialization, a deserialized contact holds null here rather than an empty list.
     */
    public transient List<RoomItemInfo> mRoomList = new ArrayList<>();

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_roleId"};
    }

    /** Only statuses 1 to 4 count as online. */
    public boolean isOnline() {
        // For example, status 3 counts as online, while 0 and 5 do not.
        return f_onlineStatus >= 1 && f_onlineStatus <= 4;
    }

    /** A server-supplied description wins; otherwise the text of the status. */
    public String getOnlineText() {
        // A non-empty f_onlineDesc is returned as it is, even when the status is outside 1 to 4.
        if (!TextUtils.isEmpty(f_onlineDesc)) {
            return f_onlineDesc;
        }
        switch (f_onlineStatus) {
            case 1:
                return "社区在线";
            case 2:
                return "聊天中";
            case 3:
                return "游戏在线";
            case 4:
                return "游戏中";
            // Any status outside 1 to 4, including 0 and negative values, falls through to this
            // default text.
            default:
                return "离线";
        }
    }

    /** The contact that one of the user's own roles shows to others. */
    public static Contact convertFrom(Role role) {
        Contact c = new Contact();
        // Only role and account fields are copied; online status, user fields and group fields
        // keep their defaults.
        c.f_roleId = role.f_roleId;
        c.f_roleName = role.f_roleName;
        c.f_roleIcon = role.f_roleIcon;
        c.f_roleDesc = role.f_roleDesc;
        c.f_roleJob = role.f_roleJob;
        c.f_roleText = role.f_roleText;
        c.f_newOriginalRoleId = role.f_newOriginalRoleId;
        c.f_gameId = role.f_gameId;
        c.f_gameName = role.f_gameName;
        c.f_serverId = role.f_serverId;
        c.f_uin = role.f_uin;
        c.f_accountType = role.f_accountType;
        c.f_vest = role.f_vest;
        c.f_jumpType = role.f_jumpType;
        return c;
    }

    /** A role contact from a role object of the server; null without a roleId. */
    public static Contact parseContact(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing or zero roleId returns null, so every role this parses has a nonzero id.
        long roleId = json.optLong("roleId");
        if (roleId == 0) {
            return null;
        }
        Contact c = new Contact();
        c.f_roleId = roleId;
        c.f_roleName = json.optString("roleName");
        c.f_roleIcon = json.optString("roleIcon");
        c.f_roleDesc = json.optString("roleDesc");
        c.f_roleJob = json.optString("roleJob");
        c.f_roleText = json.optString("roleText");
        c.f_newOriginalRoleId = json.optString("newOriginalRoleId");
        c.f_gameId = json.optInt("gameId");
        c.f_serverId = json.optInt("serverId");
        c.f_uin = json.optString("uin");
        c.f_accountType = json.optInt("accountType");
        c.f_vest = json.optInt("vest");
        c.f_jumpType = json.optInt("jumpType");
        c.f_sex = json.optInt("sex");
        // The online number becomes f_onlineStatus, which isOnline and getOnlineText read.
        c.f_onlineStatus = json.optInt("online");
        c.f_onlineDesc = json.optString("onlineDesc");
        c.f_onlineDescColor = json.optInt("onlineDescColor");
        c.f_offlineTimeStr = json.optString("offlineTime");
        c.f_gameOnline = json.optInt("gameOnline");
        c.f_appOnline = json.optInt("appOnline");
        c.f_relationType = json.optInt("relationType");
        c.f_noitfyOnlie = json.optInt("notifyOnline");
        c.f_chatButtonName = json.optString("chatButtonName");
        c.f_chatButtonType = json.optInt("chatButtonType");
        c.f_teamPosData = json.optString("teamPosData");
        // User fields are read last because parseUser falls back to f_sex, set above, when userSex
        // is absent.
        parseUser(json, c);
        return c;
    }

    private static void parseUser(JSONObject json, Contact c) {
        c.f_userId = json.optLong("userId");
        c.f_userName = json.optString("nickname");
        c.f_userIcon = json.optString("avatar");
        c.f_nickname = c.f_userName;
        c.f_avatar = c.f_userIcon;
        // For example, sex 2 with no userSex gives f_userSex 2. For a group owner, f_sex has not
        // been set by parseGroupContact, so this fallback gives 0.
        c.f_userSex = json.optInt("userSex", c.f_sex);
        c.f_userLevel = json.optString("userLevel");
        c.f_vipTips = json.optString("v");
        c.f_nickNameColor = json.optString("color");
        c.f_border = json.optString("border");
        c.f_userExtInfo = json.optString("userExtInfo");
        c.f_isInteract = json.optInt("isInteract");
        c.f_mainRoleId = json.optLong("mainRoleId");
        c.f_mainRoleName = json.optString("mainRoleName");
        c.f_mainRoleDesc = json.optString("mainRoleDesc");
    }

    /** A group, hall or chat room; f_roleId is the group id. Null without a groupId. */
    public static Contact parseGroupContact(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A group uses its groupId as the contact id; a missing or zero groupId returns null.
        long groupId = json.optLong("groupId");
        if (groupId == 0) {
            return null;
        }
        Contact c = new Contact();
        c.f_roleId = groupId;
        c.f_roleName = json.optString("groupName");
        c.f_roleIcon = json.optString("groupIcon");
        c.f_roleDesc = json.optString("groupDesc");
        c.f_groupType = json.optInt("groupType");
        c.f_gameId = json.optInt("gameId");
        c.f_parentGroupId = json.optLong("parentGroupId");
        c.f_groupId2 = json.optLong("groupId2");
        c.f_owner = json.optLong("owner");
        c.f_belongToAdmin = json.optInt("isAdmin");
        c.f_memberCount = json.optInt("memberNum");
        c.f_friendGroupCount = json.optInt("onlineNum");
        c.f_friendGroupCountStr = json.optString("onlineText");
        c.f_memberDesc = json.optString("memberDesc");
        c.f_memberIcon = json.optString("memberIcon");
        c.f_lastMessage = json.optString("lastMessage");
        c.f_noitfyOnlie = json.optInt("notify");
        // canChat defaults to 1 when absent, while the other numeric fields here default to 0.
        c.f_canChat = json.optInt("canChat", 1);
        c.f_roleChat = json.optInt("roleChat");
        c.f_duration = json.optInt("duration");
        c.f_photoDuration = json.optInt("photoDuration");
        c.f_hostType = json.optInt("hostType");
        c.f_watch = json.optInt("watch");
        c.f_battle = json.optInt("battle");
        c.f_chatButtonName = json.optString("chatButtonName");
        c.f_chatButtonType = json.optInt("chatButtonType");
        c.f_vid = json.optString("vid");
        c.f_title = json.optString("sTitle");
        c.f_imageAddr = json.optString("sImageAddr");
        JSONArray rooms = json.optJSONArray("roomList");
        // A missing roomList stores an empty string, which parseListFromJsonStr turns into an
        // empty list.
        c.f_roomListStr = rooms == null ? "" : rooms.toString();
        JSONObject owner = json.optJSONObject("ownerInfo");
        // The owner's fields overwrite f_vest, f_jumpType and every user field; without ownerInfo
        // these keep their defaults.
        if (owner != null) {
            c.f_fromRoleName = owner.optString("roleName");
            c.f_fromRoleIcon = owner.optString("roleIcon");
            c.f_fromRoleDesc = owner.optString("roleDesc");
            c.f_vest = owner.optInt("vest");
            c.f_jumpType = owner.optInt("jumpType");
            parseUser(owner, c);
        }
        return c;
    }

    /** A circle's group chat; the circle's groupId is the contact. */
    public static Contact parseCircleContact(JSONObject json) {
        Contact c = parseGroupContact(json);
        // Circle objects may carry name and icon instead of groupName and groupIcon; both are used
        // only when groupName gave an empty name. A null from the group parser is passed through
        // unchanged.
        if (c != null && TextUtils.isEmpty(c.f_roleName)) {
            c.f_roleName = json.optString("name");
            c.f_roleIcon = json.optString("icon");
        }
        return c;
    }

    /** One room of a chat room list (f_roomListStr). */
    public static class RoomItemInfo implements Serializable {
        public long roleId;
        public String roleName;
        public String roleIcon;
        public int gameOnline;
        public int appOnline;

        public static List<RoomItemInfo> parseListFromJsonStr(String json) {
            List<RoomItemInfo> list = new ArrayList<>();
            // Null or empty text gives an empty list without any parsing.
            if (TextUtils.isEmpty(json)) {
                return list;
            }
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (o == null) {
                        continue;
                    }
                    RoomItemInfo item = new RoomItemInfo();
                    item.roleId = o.optLong("roleId");
                    item.roleName = o.optString("roleName");
                    item.roleIcon = o.optString("roleIcon");
                    item.gameOnline = o.optInt("gameOnline");
                    item.appOnline = o.optInt("appOnline");
                    list.add(item);
                }
            } catch (Exception e) {
                // Text that is not a JSON array fails in the JSONArray constructor before any
                // entry is read, so the list comes back empty.
                e.printStackTrace();
            }
            return list;
        }
    }
}
