package com.tencent.gamehelper.model;

public class ContactProperties extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(ContactProperties.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_belongToRoleId;
    public String f_notifyState;
    public String f_olineAwake;
    public int f_properType;
    public long f_pushTopTime;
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
        return new String[]{"f_contactId"};
    }
}
