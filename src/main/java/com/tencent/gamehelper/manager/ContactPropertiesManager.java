/*
 * Looks up the stored settings of one chat by the pair of role ids and a setting type, through one
 * shared instance created on first use. Each lookup runs a single filtered query on
 * ContactPropertiesStorage, so callers must handle null when nothing is stored for that key.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;

import java.util.List;

/** Reads a chat's settings from ContactPropertiesStorage. */
public class ContactPropertiesManager {
    private static volatile ContactPropertiesManager sInstance;

    /**
     * The volatile field and the second null check under the lock let racing threads create only
     * one instance.
     */
    public static ContactPropertiesManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactPropertiesManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactPropertiesManager();
                }
            }
        }
        return sInstance;
    }

    /** The stored settings, or null. */
    public ContactProperties getContactProperties(long roleId, long belongToRoleId, int properType) {
        List<ContactProperties> list = ContactPropertiesStorage.getInstance().getSelectItemList(
                "f_roleId = ? AND f_belongToRoleId = ? AND f_properType = ?",
                new String[]{String.valueOf(roleId), String.valueOf(belongToRoleId), String.valueOf(properType)});
        // When several rows match all three keys, the first one the storage returns is used.
        return list.isEmpty() ? null : list.get(0);
    }
}
