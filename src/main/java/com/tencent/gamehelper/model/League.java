/*
 * A stored row holding league data as raw JSON text, told apart by game, league and page type;
 * nothing here parses f_leagueInfo.
 */
package com.tencent.gamehelper.model;

/** A cached league reply (f_leagueInfo, JSON text) of a game, league and page type. */
public class League extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(League.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public int f_gameId;
    public int f_leagueId;
    public int f_type;
    public String f_leagueInfo;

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
        // Names the three columns, not their values, so rows that differ only in f_type are
        // different pages of one league.
        return new String[]{"f_gameId", "f_leagueId", "f_type"};
    }
}
