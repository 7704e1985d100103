/*
 * Lazily created single store for SearchKey rows; it supplies the base Storage with the table
 * description and blank rows through getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SearchKey;

public class SearchKeyStorage extends Storage<SearchKey> {
    private static volatile SearchKeyStorage sInstance;

    public static SearchKeyStorage getInstance() {
        if (sInstance == null) {
            synchronized (SearchKeyStorage.class) {
                if (sInstance == null) {
                    // Rechecked under the lock so that racing first calls still share one
                    // instance.
                    sInstance = new SearchKeyStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SearchKey.dbInfo;
    }

    @Override
    public SearchKey getNewItem() {
        return new SearchKey();
    }
}
