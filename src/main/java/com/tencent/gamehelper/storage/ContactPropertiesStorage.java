/*
 * Stores ContactProperties rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.ContactProperties;

public class ContactPropertiesStorage extends Storage<ContactProperties> {
    /**
     * volatile, so a thread that reads a non-null value outside the lock also sees the constructed
     * object.
     */
    private static volatile ContactPropertiesStorage sInstance;

    public static ContactPropertiesStorage getInstance() {
        if (sInstance == null) {
            synchronized (ContactPropertiesStorage.class) {
                if (sInstance == null) {
                    sInstance = new ContactPropertiesStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ContactProperties.dbInfo;
    }

    @Override
    public ContactProperties getNewItem() {
        return new ContactProperties();
    }
}
