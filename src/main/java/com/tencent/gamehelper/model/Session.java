package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * One line of the message list: the chat with f_roleId (a role, user or group id) seen by
 * f_belongRoleId (a role, user or game id, after f_sessionType: 0 role chat, 1 user chat, 10
 * group chat of a game, other values for the app's own folders and accounts).
 */
public class Session extends DBItem implements Serializable {
    private static final long serialVersionUID = 1;

    public static DBInfo dbInfo = initAutoDBInfo(Session.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_sessionId;
    public int f_sessionType;
    public long f_roleId;
    public long f_belongRoleId;
    public long f_groupId;
    public int f_gameId;
    public String f_roleName;
    public String f_roleIcon;
    /** Unread messages. */
    public int f_newMsg;
    public String f_msgContent;
    public String f_showContent;
    /** Seconds. */
    public long f_lastMsgUpdateTime;
    /** Set when the session is pinned; later pins sort first. */
    public long f_pushTopTime;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long id) {
        f_sessionId = id;
    }

    @Override
    public long getRowId() {
        return f_sessionId;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_sessionType", "f_roleId", "f_belongRoleId"};
    }
}
