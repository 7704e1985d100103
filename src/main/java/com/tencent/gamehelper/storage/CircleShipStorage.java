/*
 * Stores CircleShip rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.CircleShip;

public class CircleShipStorage extends Storage<CircleShip> {
    /**
     * volatile, so threads that skip the lock still see the finished instance.
     */
    private static volatile CircleShipStorage sInstance;

    public static CircleShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (CircleShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new CircleShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return CircleShip.dbInfo;
    }

    @Override
    public CircleShip getNewItem() {
        return new CircleShip();
    }
}
