/*
 * Stores CircleHotFeedItem rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.CircleHotFeedItem;

public class CircleHotFeedStorage extends Storage<CircleHotFeedItem> {
    private static volatile CircleHotFeedStorage sInstance;

    public static CircleHotFeedStorage getInstance() {
        if (sInstance == null) {
            synchronized (CircleHotFeedStorage.class) {
                // The second check under the class lock keeps two racing first calls from creating
                // two instances.
                if (sInstance == null) {
                    sInstance = new CircleHotFeedStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return CircleHotFeedItem.dbInfo;
    }

    @Override
    public CircleHotFeedItem getNewItem() {
        return new CircleHotFeedItem();
    }
}
