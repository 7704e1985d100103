package com.tencent.gamehelper.model;

/** A calendar alarm the user set (f_alarmId, the calendar event) for a match (f_linkId) of a kind (f_alarmType). */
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
        return new String[]{"f_alarmType", "f_linkId"};
    }
}
