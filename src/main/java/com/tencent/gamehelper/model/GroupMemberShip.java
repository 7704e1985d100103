/*
 * A stored row tying a role (f_roleId) to a group (f_belongToGroupId), with the member's order in
 * the group and a type; f_id is the row id.
 */
package com.tencent.gamehelper.model;

public class GroupMemberShip extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(GroupMemberShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_belongToGroupId;
    public int f_order;
    public long f_roleId;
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
        // Names the group and role columns together, not their values.
        return new String[]{"f_belongToGroupId", "f_roleId"};
    }
}
