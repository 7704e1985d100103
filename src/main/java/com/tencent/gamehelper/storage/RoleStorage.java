/*
 * Single store for Role rows, created lazily; it gives the base Storage the table description, a
 * blank-row factory and the add, modify and delete event ids for role changes.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;

public class RoleStorage extends Storage<Role> {
    private static volatile RoleStorage sInstance;

    public static RoleStorage getInstance() {
        if (sInstance == null) {
            synchronized (RoleStorage.class) {
                // The volatile field plus this second check under the lock make the first
                // concurrent calls share one instance.
                if (sInstance == null) {
                    sInstance = new RoleStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Role.dbInfo;
    }

    @Override
    public Role getNewItem() {
        return new Role();
    }

    /** The role screens (account management, the role menus) listen for these. */
    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_ROLE_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_ROLE_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_ROLE_DEL;
    }
}
