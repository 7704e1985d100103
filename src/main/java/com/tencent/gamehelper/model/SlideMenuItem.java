package com.tencent.gamehelper.model;

public class SlideMenuItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SlideMenuItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_buttonId;
    public int f_gameId;
    public boolean f_isSelected;
    public String f_name;
    public String f_redPointClicked;
    public long f_redTime;
    public String f_slideConfig;
    public long f_userId;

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
