/*
 * Stores League rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.League;

public class LeagueStorage extends Storage<League> {
    private static volatile LeagueStorage sInstance;

    public static LeagueStorage getInstance() {
        if (sInstance == null) {
            synchronized (LeagueStorage.class) {
                // Rechecked under the class lock, so only one instance is ever assigned.
                if (sInstance == null) {
                    sInstance = new LeagueStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return League.dbInfo;
    }

    @Override
    public League getNewItem() {
        return new League();
    }
}
