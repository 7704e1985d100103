/*
 * Marks a recommended moment as seen, with the list it was seen in and the moment's own time,
 * built from a FeedItem by initFromObject.
 */
package com.tencent.gamehelper.model;

/** A recommended moment the user has seen (f_type 0 the recommend list, 1 the circle list). */
public class RecomFeedItem extends DBItem {
    public static DBInfo dbInfo = initAutoDBInfo(RecomFeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_feedId;
    public int f_type;
    public long f_time;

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
        // Names the moment and list columns together, not their values.
        return new String[]{"f_feedId", "f_type"};
    }

    /**
     * Defaults to list type 0, the recommend list.
     */
    public static RecomFeedItem initFromObject(FeedItem item) {
        return initFromObject(item, 0);
    }

    /** Null for a null moment. */
    public static RecomFeedItem initFromObject(FeedItem item, int type) {
        if (item == null) {
            return null;
        }
        RecomFeedItem r = new RecomFeedItem();
        r.f_feedId = item.f_feedId;
        r.f_type = type;
        // Copied from the moment, not the time of saving.
        r.f_time = item.f_time;
        return r;
    }
}
