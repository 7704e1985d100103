/*
 * A stored row holding a game tab's channel data as raw JSON text; nothing here parses
 * f_channelInfo.
 */
package com.tencent.gamehelper.model;

/** The cached channel reply (f_channelInfo, JSON text) of an information tab of a game. */
public class InformationChannel extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(InformationChannel.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public int f_gameId;
    public int f_buttonId;
    public String f_channelInfo;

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
        // Names the game and button columns, not their values; a tab is the pair of both.
        return new String[]{"f_gameId", "f_buttonId"};
    }
}
