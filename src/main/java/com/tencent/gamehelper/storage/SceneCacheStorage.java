/*
 * Lazily created single store for SceneCache rows; it gives the base Storage the table description
 * from getDBInfo and blank rows from getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SceneCache;

public class SceneCacheStorage extends Storage<SceneCache> {
    private static volatile SceneCacheStorage sInstance;

    public static SceneCacheStorage getInstance() {
        if (sInstance == null) {
            synchronized (SceneCacheStorage.class) {
                if (sInstance == null) {
                    // The second check under the lock stops two threads that both saw null from
                    // creating two instances.
                    sInstance = new SceneCacheStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SceneCache.dbInfo;
    }

    @Override
    public SceneCache getNewItem() {
        return new SceneCache();
    }
}
