/*
 * Records that a hot moment was stored for a circle list: the feed id with its feed type as where
 * columns, plus the save time passed in by the caller.
 */
package com.tencent.gamehelper.model;

/** A hot moment shown to the user in a circle list (f_feedtype 1 for list type 3, else 0), saved at f_saveTime (milliseconds). */
public class CircleHotFeedItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(CircleHotFeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_feedId;
    public long f_saveTime;
    public int f_feedtype;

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
        return new String[]{"f_feedId", "f_feedtype"};
    }

    public static CircleHotFeedItem initFromObject(FeedItem feed, long saveTime, int type) {
        CircleHotFeedItem item = new CircleHotFeedItem();
        item.f_feedId = feed.f_feedId;
        item.f_saveTime = saveTime;
        // Only list type 3 maps to 1; every other type maps to 0, so for example types 1 and 4
        // share f_feedtype 0.
        item.f_feedtype = type == 3 ? 1 : 0;
        return item;
    }
}
