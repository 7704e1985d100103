package com.tencent.gamehelper.model;

public class RemindMsg extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(RemindMsg.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_combineEvent;
    public int f_gameId;
    public int f_messageType;
    public String f_read;
    public String f_singleEvent;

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
