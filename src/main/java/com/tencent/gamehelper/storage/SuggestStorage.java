/*
 * Lazily created single store for SuggestItem rows; it gives the base Storage the table
 * description and builds blank rows through getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SuggestItem;

public class SuggestStorage extends Storage<SuggestItem> {
    private static volatile SuggestStorage sInstance;

    public static SuggestStorage getInstance() {
        if (sInstance == null) {
            synchronized (SuggestStorage.class) {
                if (sInstance == null) {
                    // The second null check under the lock keeps racing first callers to one
                    // instance.
                    sInstance = new SuggestStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SuggestItem.dbInfo;
    }

    @Override
    public SuggestItem getNewItem() {
        return new SuggestItem();
    }
}
