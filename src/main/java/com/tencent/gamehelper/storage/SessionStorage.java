/*
 * Lazily created single store for Session rows; it gives the base Storage the table description
 * and builds blank rows through getNewItem.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Session;

public class SessionStorage extends Storage<Session> {
    private static volatile SessionStorage sInstance;

    public static SessionStorage getInstance() {
        if (sInstance == null) {
            synchronized (SessionStorage.class) {
                if (sInstance == null) {
                    // The second null check under the lock keeps concurrent first callers to one
                    // instance.
                    sInstance = new SessionStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Session.dbInfo;
    }

    @Override
    public Session getNewItem() {
        return new Session();
    }
}
