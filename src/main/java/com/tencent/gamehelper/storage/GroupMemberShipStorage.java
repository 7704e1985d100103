/*
 * Stores GroupMemberShip rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.GroupMemberShip;

public class GroupMemberShipStorage extends Storage<GroupMemberShip> {
    /**
     * volatile, so a thread that skips the lock still gets the completely constructed instance.
     */
    private static volatile GroupMemberShipStorage sInstance;

    public static GroupMemberShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberShipStorage.class) {
                if (sInstance == null) {
                    sInstance = new GroupMemberShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return GroupMemberShip.dbInfo;
    }

    @Override
    public GroupMemberShip getNewItem() {
        return new GroupMemberShip();
    }
}
