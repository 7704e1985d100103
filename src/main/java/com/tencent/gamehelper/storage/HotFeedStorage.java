/*
 * Stores HotFeedItem rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.HotFeedItem;

public class HotFeedStorage extends Storage<HotFeedItem> {
    private static volatile HotFeedStorage sInstance;

    public static HotFeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (HotFeedStorage.class) {
                // The second check inside the lock keeps racing first calls to one construction.
                if (sInstance == null) {
                    sInstance = new HotFeedStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return HotFeedItem.dbInfo;
    }

    @Override
    public HotFeedItem getNewItem() {
        return new HotFeedItem();
    }
}
