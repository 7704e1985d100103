/*
 * Holds one comment message as a database row and builds it from a server JSON object. The static
 * DBInfo is derived from this class by initAutoDBInfo, and the table SQL is derived from that
 * DBInfo. f_id is the primary-key row id, exposed through getRowId and setRowId. parseCommentMsg
 * copies JSON keys into fields and returns null for a null object.
 */
package com.tencent.gamehelper.ui.information.comment;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentMsg extends DBItem implements Serializable {
    /**
     * Static fields initialize in textual order, so dbInfo must stay above CREATE_TABLE, which
     * reads it; swapping them would pass null to getCreateSql.
     */
    public static DBItem.DBInfo dbInfo = initAutoDBInfo(CommentMsg.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);
    public String f_areaName;
    public String f_author;
    public String f_avatar;
    /**
     * 评论主键
     */
    public String f_commentId;
    /**
     * 评论时间
     */
    public long f_commentTime;
    /**
     * 评论内容
     */
    public String f_content;
    /**
     * 资讯id
     */
    public long f_iInfoId;
    /**
     * 行ID
     */
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_roleDesc;
    public String f_roleJob;
    public String f_roleLevel;
    public int f_sex;
    public String f_thumbnail;
    public String f_title;
    /**
     * 头像
     */
    public String f_userIcon;
    /**
     * user主键
     */
    public long f_userId;
    /**
     * 昵称
     */
    public String f_nickname;
    /**
     * 昵称字体颜色
     */
    public String f_nickNameColor;
    /**
     * 用户等级
     */
    public String f_userLevel;
    public String f_vipTips;
    public int f_vest;
    /**
     * 头像边框图标
     */
    public String f_border;
    /**
     * 是否在线
     */
    public int f_online;
    /**
     * 分区名
     */
    public String f_serverName;
    public String f_releaseTime;
    public int f_jumpType;
    /**
     * 角色图标
     */
    public String f_roleIcon;
    public String f_roleName;
    /**
     * 角色id
     */
    public long f_roleId;


    /**
     * Several keys differ from the field names. "message" fills f_content, "time" fills
     * f_commentTime, "avatar" fills f_userIcon and "v" fills f_vipTips. "color" fills
     * f_nickNameColor, "level" fills f_roleLevel and "sImageAbbrAddrMiddle" fills f_thumbnail.
     * f_avatar, f_roleIcon and f_id are not filled and keep their defaults.
     */
    public static CommentMsg parseCommentMsg(JSONObject msgObj) {
        if (msgObj == null) {
            return null;
        } else {
            CommentMsg commentMsg = new CommentMsg();
            // optString and optInt do not throw on a missing key; they return their defaults of ""
            // and 0.
            commentMsg.f_commentId = msgObj.optString("commentId");
            commentMsg.f_content = msgObj.optString("message");
            commentMsg.f_commentTime = JsonUtil.getLong(msgObj, "time");
            commentMsg.f_nickname = msgObj.optString("nickname");
            commentMsg.f_userIcon = msgObj.optString("avatar");
            commentMsg.f_userId = JsonUtil.getLong(msgObj, "userId");
            commentMsg.f_roleId = JsonUtil.getLong(msgObj, "roleId");
            commentMsg.f_roleName = msgObj.optString("roleName");
            commentMsg.f_roleDesc = msgObj.optString("roleDesc");
            commentMsg.f_vipTips = msgObj.optString("v");
            commentMsg.f_border = msgObj.optString("border");
            commentMsg.f_vest = msgObj.optInt("vest");
            commentMsg.f_userLevel = msgObj.optString("userLevel");
            commentMsg.f_nickNameColor = msgObj.optString("color");
            commentMsg.f_roleLevel = msgObj.optString("level");
            commentMsg.f_areaName = msgObj.optString("areaName");
            commentMsg.f_serverName = msgObj.optString("serverName");
            commentMsg.f_roleJob = msgObj.optString("roleJob");
            commentMsg.f_iInfoId = JsonUtil.getLong(msgObj, "iInfoId");
            commentMsg.f_releaseTime = msgObj.optString("releaseTime");
            commentMsg.f_title = msgObj.optString("title");
            commentMsg.f_author = msgObj.optString("author");
            commentMsg.f_sex = msgObj.optInt("sex");
            commentMsg.f_thumbnail = msgObj.optString("sImageAbbrAddrMiddle");
            commentMsg.f_online = msgObj.optInt("online");
            commentMsg.f_jumpType = msgObj.optInt("jumpType");
            return commentMsg;
        }
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        // The DB layer reads and writes the f_id primary key as the row id, so a freshly parsed
        // message has row id 0 until setRowId is called.
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }
}
