/*
 * Holds one message row and fills its sender fields from a Contact, a Role, an AppContact or the
 * contact returned by getMySelfContact. The static dbInfo and CREATE_TABLE are built from this
 * class when it loads, and the DBItem overrides keep the row id in f_msgId. The getCV helpers
 * return ContentValues keyed by this class's field names, while the init helpers write the same
 * fields straight onto an object. getGroupGameId reads a JSON payload nested in f_emojiLinks
 * through getLink12JSONObject.
 */
package com.tencent.gamehelper.model;

import android.content.ContentValues;

import com.tencent.gamehelper.manager.AppContactManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息表
 */
public class MsgInfo extends DBItem implements Serializable
{
    public MsgInfo()
    {
    }

    @Override
    public DBInfo getDBInfo()
    {
        return dbInfo;
    }

    @Override
    public void setRowId(long id)
    {
        // The row id goes into f_msgId, the primary-key field, so f_msgId stays -1 until a row id
        // is assigned.
        f_msgId = id;
    }

    @Override
    public long getRowId()
    {
        return f_msgId;
    }

    @Override
    public String[] getWhereArgs()
    {
        // Returns a field name rather than a value: f_svrId, not the primary key f_msgId.
        return new String[] { "f_svrId" };
    }

    /**
     * Returns null for a null contact; otherwise ContentValues keyed by MsgInfo field names,
     * holding the role fields plus either the role icon or the user's details.
     */
    public static ContentValues getCVFromContact(Contact contact)
    {
        if (contact == null)
            return null;

        ContentValues cv = new ContentValues();
        // This test and the one below are exact opposites, so exactly one branch runs and
        // f_fromUserIcon is always set: vest 0 with userId 123 takes the user branch and the user
        // icon, while vest 1 or userId 0 keeps only the role icon and leaves out f_fromUserId.
        if (contact.f_vest == 1 || contact.f_userId <= 0)
        {
            cv.put("f_fromUserIcon", contact.f_roleIcon);
        }
        cv.put("f_fromRoleName", contact.f_roleName);
        cv.put("f_fromRoleDesc", contact.f_roleDesc);
        cv.put("f_vest", contact.f_vest);
        cv.put("f_gameId", contact.f_gameId);
        cv.put("f_jumpType", contact.f_jumpType);
        if (contact.f_vest != 1 && contact.f_userId > 0)
        {
            cv.put("f_sex", contact.f_userSex);
            cv.put("f_vipTips", contact.f_vipTips);
            cv.put("f_nickNameColor", contact.f_nickNameColor);
            cv.put("f_border", contact.f_border);
            cv.put("f_fromUserId", contact.f_userId);
            cv.put("f_userLevel", contact.f_userLevel);
            cv.put("f_fromUserName", contact.f_userName);
            cv.put("f_fromUserIcon", contact.f_userIcon);
        }
        return cv;
    }

    public static ContentValues getCVFromRole(Role role)
    {
        if (role == null)
            return null;

        ContentValues cv = new ContentValues();
        if (role.f_vest == 1)
        {
            cv.put("f_fromUserIcon", role.f_roleIcon);
        }
        cv.put("f_fromRoleName", role.f_roleName);
        cv.put("f_fromRoleDesc", role.f_roleDesc);
        cv.put("f_vest", role.f_vest);
        cv.put("f_gameId", role.f_gameId);
        cv.put("f_jumpType", role.f_jumpType);
        // For a non-vest role the user details come from getMySelfContact, not from the role; if
        // that returns null, the result has no user fields and no f_fromUserIcon key at all.
        if (role.f_vest != 1)
        {
            AppContact contact = AppContactManager.getInstance().getMySelfContact();
            if (contact != null)
            {
                cv.put("f_sex", contact.f_sex);
                cv.put("f_vipTips", contact.f_vipTips);
                cv.put("f_nickNameColor", contact.f_nickNameColor);
                cv.put("f_border", contact.f_border);
                cv.put("f_fromUserId", contact.f_userId);
                cv.put("f_userLevel", contact.f_userLevel);
                cv.put("f_fromUserName", contact.f_nickname);
                cv.put("f_fromUserIcon", contact.f_avatar);
            }
        }
        return cv;
    }

    /**
     * Copies the eight user-side fields onto msg and returns the same object; role fields and
     * f_vest are untouched, and if either argument is null msg comes back unchanged.
     */
    public static MsgInfo initAppInfoByAppContact(MsgInfo msg, AppContact contact)
    {
        if (msg == null || contact == null)
            return msg;

        msg.f_sex = contact.f_sex;
        msg.f_vipTips = contact.f_vipTips;
        msg.f_nickNameColor = contact.f_nickNameColor;
        msg.f_border = contact.f_border;
        msg.f_fromUserId = contact.f_userId;
        msg.f_userLevel = contact.f_userLevel;
        msg.f_fromUserName = contact.f_nickname;
        msg.f_fromUserIcon = contact.f_avatar;
        return msg;
    }

    /**
     * Copies sender fields from a Contact with no f_vest check, unlike getCVFromContact; the icon
     * comes from group.f_fromRoleIcon and f_fromUserId is not copied. Returns the same msg,
     * unchanged if either argument is null.
     */
    public static MsgInfo initRoleInfoByGroup(MsgInfo msg, Contact group)
    {
        if (msg == null || group == null)
            return msg;

        msg.f_sex = group.f_userSex;
        msg.f_vipTips = group.f_vipTips;
        msg.f_nickNameColor = group.f_nickNameColor;
        msg.f_border = group.f_border;
        msg.f_userLevel = group.f_userLevel;
        msg.f_fromUserName = group.f_userName;
        msg.f_fromUserIcon = group.f_fromRoleIcon;
        msg.f_fromRoleName = group.f_fromRoleName;
        msg.f_fromRoleDesc = group.f_fromRoleDesc;
        msg.f_vest = group.f_vest;
        msg.f_gameId = group.f_gameId;
        msg.f_jumpType = group.f_jumpType;
        return msg;
    }

    /**
     * Copies the same field set as initRoleInfoByGroup from one Contact to another in place; does
     * nothing if either is null.
     */
    public static void initGroupInfoByGroup(Contact src, Contact dst)
    {
        if (src == null || dst == null)
            return;

        dst.f_userSex = src.f_userSex;
        dst.f_vipTips = src.f_vipTips;
        dst.f_nickNameColor = src.f_nickNameColor;
        dst.f_border = src.f_border;
        dst.f_userLevel = src.f_userLevel;
        dst.f_userName = src.f_userName;
        dst.f_fromRoleIcon = src.f_fromRoleIcon;
        dst.f_fromRoleName = src.f_fromRoleName;
        dst.f_fromRoleDesc = src.f_fromRoleDesc;
        dst.f_vest = src.f_vest;
        dst.f_gameId = src.f_gameId;
        dst.f_jumpType = src.f_jumpType;
    }

    /**
     * Applies the role part of getCVFromRole in place: the icon is set only when f_vest is 1,
     * otherwise msg keeps its current f_fromUserIcon, and no user details are filled.
     */
    public static MsgInfo initRoleInfoByRole(MsgInfo msg, Role role)
    {
        if (msg == null || role == null)
            return msg;

        if (role.f_vest == 1)
        {
            msg.f_fromUserIcon = role.f_roleIcon;
        }
        msg.f_fromRoleName = role.f_roleName;
        msg.f_fromRoleDesc = role.f_roleDesc;
        msg.f_vest = role.f_vest;
        msg.f_gameId = role.f_gameId;
        msg.f_jumpType = role.f_jumpType;
        return msg;
    }
    public static JSONObject getLink12JSONObject(MsgInfo msg)
    {
        // msg is dereferenced before the try, so it must be non-null; every parsing failure,
        // including a null or malformed f_emojiLinks, ends in a null return.
        String emojiLinks = msg.f_emojiLinks;
        JSONObject link = null;
        try
        {
            // Expects an array whose first element is itself an array holding a JSON object string
            // at index 3; if that fourth string is {"groupGameId":"7"}, the result is that object.
            // A missing inner array or index throws inside the try.
            JSONArray json = new JSONArray(emojiLinks);
            JSONArray data = json.optJSONArray(0);
            link = new JSONObject(data.optString(3));
        }
        catch (Exception e)
        {
        }
        return link;
    }

    public static String getGroupGameId(MsgInfo msg)
    {
        JSONObject link = getLink12JSONObject(msg);
        if (link != null)
        {
            // optString gives an empty string for an absent key, so a missing key and an
            // unparsable payload both yield an empty string.
            return link.optString("groupGameId");
        }
        return "";
    }

    @Override
    public String toString()
    {
        return "MsgInfo{" +
                "f_msgId=" + f_msgId +
                ", f_groupId=" + f_groupId +
                ", f_fromRoleName='" + f_fromRoleName + '\'' +
                ", f_content='" + f_content + '\'' +
                ", f_emojiLinks='" + f_emojiLinks + '\'' +
                '}';
    }

    /**
     * 获取信息表的注解信息(DBInfo)
     */
    public static DBInfo dbInfo = initAutoDBInfo(MsgInfo.class);

    /**
     * 生成表SQL语句
     */
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    /**
     * Primary key; -1 until setRowId stores a row id.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_msgId = -1;

    @DBFieldAnnotation(defValue = "0")
    public int f_type = 0;

    public int f_msgType;

    public long f_groupId;

    public long f_receiveGroupId;

    public long f_toRoleId;

    public long f_toUserId;

    public String f_fromRoleDesc;

    public int f_fromRoleRank;

    public long f_fromUserId;

    public String f_fromUserName;

    /**
     * Holds either the role icon or the user's avatar, chosen by f_vest in the helpers above.
     */
    public String f_fromUserIcon;

    public String f_toRoleIcon;

    public String f_fromRoleJob;

    public String f_content = "";

    public long f_createTime = 0;

    public long f_svrId;

    public String f_style = "";

    public String f_extroInfo;

    public long f_btGroupId;

    public String f_globalStyle = "";

    public int f_from;

    public long f_fromRoleId;

    /**
     * 角色名字
     */
    public String f_fromRoleName;
    public int f_fromRoleLevel;
    public String f_stringFromRoleLevel;

    public String f_fromRoleIcon;

    public String f_fromRoleCorner;

    /**
     * In getCVFromContact, getCVFromRole and initRoleInfoByRole, 1 selects the role icon and skips
     * the user fields.
     */
    public int f_vest;

    public String f_typeName;

    public int f_hostType;

    public int f_msgSendFrom = 0;

    public int f_sex;

    public String f_vipTips;

    public String f_nickNameColor;

    public String f_border;

    public String f_userLevel;
    public int f_gameId;
    /**
     * JSON text read by getLink12JSONObject; only the fourth element of its first entry is used.
     */
    public String f_emojiLinks;

    public int f_jumpType;

    public String f_requestId;

    public int f_isIllegal;

    public int f_status;

    public String f_data;

    public boolean f_sysMsgRead = false;

    //聊天信息原始json
    public String f_originJson;

    public String f_fromUserExtInfo;

    public boolean f_officially;
    public boolean f_officiallyRead;
    public String f_sysMsgId;
    public String f_onlineNum;
    public String f_nickNameClickDesc;
}
