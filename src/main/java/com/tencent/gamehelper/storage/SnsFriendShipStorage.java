/*
 * Lazily created single store for SnsFriendShip rows; it hands the base Storage the table
 * description from getDBInfo and blank rows from getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.SnsFriendShip;

public class SnsFriendShipStorage extends Storage<SnsFriendShip> {
    private static volatile SnsFriendShipStorage sInstance;

    public static SnsFriendShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (SnsFriendShipStorage.class) {
                if (sInstance == null) {
                    // Checked again under the lock so two threads seeing null together still build
                    // only one instance.
                    sInstance = new SnsFriendShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return SnsFriendShip.dbInfo;
    }

    @Override
    public SnsFriendShip getNewItem() {
        return new SnsFriendShip();
    }
}
