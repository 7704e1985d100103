package com.tencent.gamehelper.model;

/** An official account of a game: its look, the user's follow state (f_follow) and its menus and settings as JSON. */
public class OfficialAccountsItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(OfficialAccountsItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public int f_accountId;
    public int f_follow;
    public int f_gameId;
    public int f_hassetting;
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
