/*
 * Stores Contact rows through one lazily created shared storage.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Contact;

public class ContactStorage extends Storage<Contact> {
    private static volatile ContactStorage sInstance;

    public static ContactStorage getInstance() {
        if (sInstance == null) {
            synchronized (ContactStorage.class) {
                // The second null check under the class lock ensures only one instance is built.
                if (sInstance == null) {
                    sInstance = new ContactStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Contact.dbInfo;
    }

    @Override
    public Contact getNewItem() {
        return new Contact();
    }
}
