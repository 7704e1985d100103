package com.tencent.gamehelper.model;

/** A role's friend from the social platform the user logged in with (f_roleId, that friend's role). */
public class SnsFriendShip extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SnsFriendShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_belongToRoleId;
    public long f_roleId;
    public int f_order;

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
        return new String[]{"f_belongToRoleId", "f_roleId"};
    }
}
