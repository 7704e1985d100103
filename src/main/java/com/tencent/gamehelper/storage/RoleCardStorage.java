/*
 * Lazily created single store for RoleCard rows; it gives the base Storage the table description
 * from getDBInfo and blank rows from getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleCard;

public class RoleCardStorage extends Storage<RoleCard> {
    private static volatile RoleCardStorage sInstance;

    public static RoleCardStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleCardStorage.class) {
                // The second null check under the lock keeps racing first callers to one instance.
                if (sInstance == null) {
                    sInstance = new RoleCardStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RoleCard.dbInfo;
    }

    @Override
    public RoleCard getNewItem() {
        return new RoleCard();
    }
}
