package com.tencent.gamehelper.model;

/** The last reply body of a cacheable request, under the request's cache key. */
public class SceneCache extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SceneCache.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_key;
    public byte[] f_sceneCache;
    /** How f_sceneCache is packed (the scene's zip flag). */
    public int f_zipBody;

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
        return new String[]{"f_key"};
    }
}
