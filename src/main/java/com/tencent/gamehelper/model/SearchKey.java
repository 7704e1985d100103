/*
 * A stored search history entry, with f_searchTime the time of the search and f_id the row id.
 */
package com.tencent.gamehelper.model;

/** A word the user searched for in a game, and when. */
public class SearchKey extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(SearchKey.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public String f_key;
    public int f_gameId;
    public long f_searchTime;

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
        // Names the word and game columns, not their values.
        return new String[]{"f_key", "f_gameId"};
    }
}
