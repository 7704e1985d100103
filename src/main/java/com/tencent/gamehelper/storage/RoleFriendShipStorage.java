/*
 * Single store for RoleFriendShip rows, created lazily; besides the table description and
 * blank-row factory it supplies separate event ids for rows added, modified and deleted.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RoleFriendShip;

public class RoleFriendShipStorage extends Storage<RoleFriendShip> {
    private static volatile RoleFriendShipStorage sInstance;

    public static RoleFriendShipStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleFriendShipStorage.class) {
                // Rechecked under the class lock so two threads racing on the first call cannot
                // make two instances.
                if (sInstance == null) {
                    sInstance = new RoleFriendShipStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RoleFriendShip.dbInfo;
    }

    @Override
    public RoleFriendShip getNewItem() {
        return new RoleFriendShip();
    }

    /** The friends and rooms pages (and the contacts cache) listen for these. */
    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_ROLEFRIENDSHIP_ADD;
    }

    /**
     * Modify and delete each return their own id, so a listener can tell an edited friendship from
     * a removed one.
     */
    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_ROLEFRIENDSHIP_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_ROLEFRIENDSHIP_DEL;
    }
}
