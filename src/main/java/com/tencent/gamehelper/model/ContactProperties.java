package com.tencent.gamehelper.model;

/**
 * The user's settings of one chat, keyed like its session: the partner (f_roleId), who it
 * belongs to (f_belongToRoleId) and the session type (f_properType).
 */
public class ContactProperties extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(ContactProperties.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_roleId;
    public long f_belongToRoleId;
    public int f_properType;
    /** Seconds since the chat was pinned, 0 when it is not. */
    public long f_pushTopTime;
    /** 1 to be told when the partner comes online. */
    public int f_olineAwake;
    /** 1 to be notified of new messages. */
    public int f_notifyState;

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
        return new String[]{"f_roleId", "f_belongToRoleId", "f_properType"};
    }
}
