/*
 * Single store for OfficialAccountsItem rows, created on first use by getInstance; it supplies the
 * base Storage with the table description from getDBInfo, blank rows from getNewItem, and the
 * three official-account event ids for add, modify and delete.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.OfficialAccountsItem;

public class OfficialAccountsStorage extends Storage<OfficialAccountsItem> {
    private static volatile OfficialAccountsStorage sInstance;

    public static OfficialAccountsStorage getInstance() {
        // Second null check inside the lock keeps two threads that both saw null from building two
        // instances.
        if (sInstance == null) {
            synchronized (OfficialAccountsStorage.class) {
                if (sInstance == null) {
                    sInstance = new OfficialAccountsStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return OfficialAccountsItem.dbInfo;
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_OFFICIAL_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_OFFICIAL_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_OFFICIAL_DEL;
    }

    @Override
    public OfficialAccountsItem getNewItem() {
        return new OfficialAccountsItem();
    }
}
