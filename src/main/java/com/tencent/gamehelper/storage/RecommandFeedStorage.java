/*
 * Lazily created single store for RecomFeedItem rows; it hands the base Storage the table
 * description from getDBInfo and builds blank rows through getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RecomFeedItem;

public class RecommandFeedStorage extends Storage<RecomFeedItem> {
    private static volatile RecommandFeedStorage sInstance;

    public static RecommandFeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (RecommandFeedStorage.class) {
                // Checked again under the lock so two threads seeing null at once still end up
                // sharing one instance.
                if (sInstance == null) {
                    sInstance = new RecommandFeedStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RecomFeedItem.dbInfo;
    }

    @Override
    public RecomFeedItem getNewItem() {
        return new RecomFeedItem();
    }
}
