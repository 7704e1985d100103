package com.tencent.gamehelper.model;

public class OfficialAccountsItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(OfficialAccountsItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_accountId;
    public String f_follow;
    public int f_gameId;
    public String f_hassetting;
    public String f_icon;
    public String f_menus;
    public String f_name;
    public String f_notice;
    public String f_settings;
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
        return new String[]{"f_accountId"};
    }
}
