/*
 * Holds one app-friend link between two users as a database row, with its table description built
 * once from the class and its generated row id kept in f_id.
 */
package com.tencent.gamehelper.model;

public class AppFriendShip extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(AppFriendShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_belongToUserId;
    public int f_order;
    public int f_type;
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
        // These where columns are the friend's user id and the owner's user id, not the row id.
        return new String[]{"f_userId", "f_belongToUserId"};
    }
}
