package com.tencent.gamehelper.model;

/**
 * A reminder of an official account, kept beside its chat message (f_svrId): whether it was
 * read and the links it opens for one event or for a combined message.
 */
public class RemindMsg extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(RemindMsg.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_svrId;
    public int f_gameId;
    public int f_messageType;
    public int f_read;
    public String f_singleEvent;
    public String f_combineEvent;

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
        return new String[]{"f_svrId"};
    }
}
