/*
 * Stores the user's remark for one other user as one row of the table built from dbInfo; the row
 * id lives in f_id, written by setRowId and read by getRowId.
 */
package com.tencent.gamehelper.model;

/** The user's remark (alias) for a user. */
public class UserRemarkItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(UserRemarkItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_remark;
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
        // Lists only the f_userId column, where SnsFriendShip and SuggestItem each list two.
        return new String[]{"f_userId"};
    }
}
