package com.tencent.gamehelper.model;

public class SuggestItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SuggestItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_closeTime;
    public int f_gameId;
    public long f_saveTime;
    public String f_showClose;
    public long f_suggestId;
    public int f_type;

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
