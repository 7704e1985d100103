/*
 * Stores AppFriendShip rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.AppFriendShip;

public class AppFriendShipStorage extends Storage<AppFriendShip> {
    /**
     * volatile, so a non-null value read without the lock always refers to a fully built instance.
     */
    private static volatile AppFriendShipStorage sInstance;

    public static AppFriendShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (AppFriendShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new AppFriendShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppFriendShip.dbInfo;
    }

    @Override
    public AppFriendShip getNewItem() {
        return new AppFriendShip();
    }
}
