/*
 * A stored row of a role's card in one game: the card data and extra data as text, with f_id as
 * the row id.
 */
package com.tencent.gamehelper.model;

public class RoleCard extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(RoleCard.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_extraData;
    public int f_gameId;
    public String f_jsonData;
    public long f_roleId;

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
        // Names the role and game columns, not their values.
        return new String[]{"f_roleId", "f_gameId"};
    }
}
