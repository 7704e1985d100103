/*
 * Reads the contacts that are linked to one role through the social-platform friendship table,
 * using a single shared instance that is created lazily. Each query starts from the shared SQL
 * join, binds the role id as its first argument, and then adds an ordering or filters before
 * ContactStorage runs it. A null role returns an empty list without querying.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.ArrayList;
import java.util.List;

/** The contacts of a role's social-platform friends (SnsFriendShip joined with Contact). */
public class SnsFriendShipManager {
    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SnsFriendShipManager sInstance;

    /**
     * Its one placeholder takes the owning role id; any clause appended by a caller binds its own
     * placeholders after it.
     */
    private static final String SQL = "SELECT C.* FROM Contact C INNER JOIN SnsFriendShip S ON C.f_roleId = S.f_roleId WHERE S.f_belongToRoleId = ?";

    public static SnsFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (SnsFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new SnsFriendShipManager();
                }
            }
        }
        return sInstance;
    }

    public List<Contact> getSnsFriend(Role role) {
        if (role == null) {
            return new ArrayList<>();
        }
        // Friends come back sorted by S.f_order ascending.
        return ContactStorage.getInstance().rawQueryItemList(SQL + " ORDER BY S.f_order ASC", new String[]{String.valueOf(role.f_roleId)});
    }

    /** The friends that have an app account, whose name holds the key (any name without one). */
    public List<Contact> getSnsFriendWithPlatformAccount(Role role, String key) {
        if (role == null) {
            return new ArrayList<>();
        }
        if (TextUtils.isEmpty(key)) {
            // With no key, only the f_userId > 0 filter applies.
            return ContactStorage.getInstance().rawQueryItemList(SQL + " AND C.f_userId > 0", new String[]{String.valueOf(role.f_roleId)});
        }
        // The key is wrapped in % on both sides, so a key of ab matches any role name containing
        // ab.
        return ContactStorage.getInstance().rawQueryItemList(SQL + " AND C.f_userId > 0 AND C.f_roleName LIKE ?",
                new String[]{String.valueOf(role.f_roleId), "%" + key + "%"});
    }
}
