/*
 * Records which moments were kept as hot and when, as rows built from the fields; dbInfo must come
 * before CREATE_TABLE because static fields are set in textual order.
 */
package com.tencent.gamehelper.model;

/** A hot moment shown to the user, saved at f_saveTime (milliseconds). */
public class HotFeedItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(HotFeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_feedId;
    public long f_saveTime;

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
        return new String[]{"f_feedId"};
    }

    /**
     * Copies only the moment's id; the caller supplies the save time, and f_id stays 0 until a row
     * id is set.
     */
    public static HotFeedItem initFromObject(FeedItem feed, long saveTime) {
        HotFeedItem item = new HotFeedItem();
        item.f_feedId = feed.f_feedId;
        item.f_saveTime = saveTime;
        return item;
    }
}
