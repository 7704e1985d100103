package com.tencent.gamehelper.model;

public class AlarmItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(AlarmItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_alarmId;
    public int f_alarmType;
    public long f_linkId;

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
        return new String[]{"f_id"};
    }
}
