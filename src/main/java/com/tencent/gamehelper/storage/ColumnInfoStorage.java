/*
 * Stores ColumnInfo rows through one shared storage. It answers per-game queries for all,
 * subscribed or unsubscribed columns, and looks up a column by its id.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import java.util.List;
import com.tencent.gamehelper.model.ColumnInfo;

public class ColumnInfoStorage extends Storage<ColumnInfo> {
    /**
     * volatile, so the double-checked getInstance hands every thread a fully built instance.
     */
    private static volatile ColumnInfoStorage sInstance;

    public static ColumnInfoStorage getInstance() {
        if (sInstance == null) {
            synchronized (ColumnInfoStorage.class) {
                if (sInstance == null) {
                    sInstance = new ColumnInfoStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ColumnInfo.dbInfo;
    }

    @Override
    public ColumnInfo getNewItem() {
        return new ColumnInfo();
    }

    public List<ColumnInfo> getColumnListByGameId(int gameId) {
        // All the game's columns, subscribed or not, with no ordering requested.
        return getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
    }

    /** The game's subscribed columns in their order. */
    public List<ColumnInfo> getColumnListByGameIdOrder(int gameId) {
        return getSelectItemList("f_gameId = ? AND f_isSubscribed = 1", new String[]{String.valueOf(gameId)}, "f_order ASC", null);
    }

    public List<ColumnInfo> getUnSubscribedColumnListByGameIdOrder(int gameId) {
        // The unsubscribed counterpart of the list above, with f_isSubscribed 0 and the same
        // f_order ascending sort.
        return getSelectItemList("f_gameId = ? AND f_isSubscribed = 0", new String[]{String.valueOf(gameId)}, "f_order ASC", null);
    }

    public ColumnInfo getColumnInfoByColumnId(long columnId) {
        List<ColumnInfo> list = getSelectItemList("f_columnId = ?", new String[]{String.valueOf(columnId)});
        // Only the first matching row is returned; no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }
}
