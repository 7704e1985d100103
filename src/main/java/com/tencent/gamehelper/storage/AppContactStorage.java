/*
 * Stores AppContact rows through one shared storage and tags each added, changed or deleted
 * contact with its own ON_STG_APPCONTACT event.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.AppContact;

public class AppContactStorage extends Storage<AppContact> {
    /**
     * volatile, so the instance published by the locked construction is seen complete by other
     * threads.
     */
    private static volatile AppContactStorage sInstance;

    public static AppContactStorage getInstance() {
        if (sInstance == null) {
            synchronized (AppContactStorage.class) {
                // Checked again under the class lock, so two threads that both saw null build only
                // one instance.
                if (sInstance == null) {
                    sInstance = new AppContactStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return AppContact.dbInfo;
    }

    @Override
    public AppContact getNewItem() {
        return new AppContact();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_APPCONTACT_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_APPCONTACT_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_APPCONTACT_DEL;
    }
}
