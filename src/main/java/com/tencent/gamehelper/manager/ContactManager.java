/*
 * Builds SQL for ContactStorage.rawQueryItemList from a base join plus filter fragments. BY_SHIP
 * reaches contacts through a role's RoleFriendShip rows, and BY_MEMBER through a group's
 * GroupMemberShip rows. query appends an optional name filter and ORDER BY in that order and binds
 * the id first, then the name pattern, matching the placeholder order. The role-based getters go
 * through ofRole, which returns an empty list for a null role. Single-contact lookups use
 * getSelectItemList on f_roleId.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contacts (roles and groups) from ContactStorage, joined with the role's ships
 * (RoleFriendShip, by type) or a group's member ships (GroupMemberShip).
 */
public class ContactManager {
    private static volatile ContactManager sInstance;

    /**
     * Contacts reached through the role's ships. The first bound argument is the owning role id,
     * and the fragments below are appended after this WHERE.
     */
    private static final String BY_SHIP = "SELECT C.* FROM Contact C INNER JOIN RoleFriendShip S ON C.f_roleId = S.f_roleId WHERE S.f_belongToRoleId = ?";
    private static final String BY_MEMBER = "SELECT C.* FROM Contact C INNER JOIN GroupMemberShip M ON C.f_roleId = M.f_roleId WHERE M.f_belongToGroupId = ?";
    private static final String FRIENDS = " AND S.f_type = 0";
    private static final String STRANGERS = " AND S.f_type = 4";
    private static final String BLACKLIST = " AND S.f_type = 5";
    /**
     * Everything that is not a friend (0), stranger (4) or blacklist (5) ship counts as a group
     * ship.
     */
    private static final String GROUPS = " AND S.f_type NOT IN (0, 4, 5)";
    private static final String SMALL_GROUPS = " AND S.f_type IN (1, 2)";
    /**
     * Keeps only contacts whose f_userId is positive.
     */
    private static final String WITH_USER = " AND C.f_userId > 0";
    /**
     * Must come after the type fragments, since query appends it and binds its pattern as the
     * second argument.
     */
    private static final String NAMED = " AND C.f_roleName LIKE ?";

    public static ContactManager getInstance() {
        if (sInstance == null) {
            synchronized (ContactManager.class) {
                if (sInstance == null) {
                    sInstance = new ContactManager();
                }
            }
        }
        return sInstance;
    }

    private List<Contact> query(String sql, long id, String key, String order) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(id));
        // A null or empty key adds no name filter. Otherwise the key is wrapped as %key%, so "ab"
        // matches any name containing ab, and % or _ inside the key act as LIKE wildcards.
        if (!TextUtils.isEmpty(key)) {
            sql += NAMED;
            args.add("%" + key + "%");
        }
        // The order goes last because ORDER BY must follow the whole WHERE clause.
        if (order != null) {
            sql += " ORDER BY " + order;
        }
        return ContactStorage.getInstance().rawQueryItemList(sql, args.toArray(new String[0]));
    }

    /**
     * A null role yields a new empty list rather than a query.
     */
    private List<Contact> ofRole(Role role, String filter, String key) {
        if (role == null) {
            return new ArrayList<>();
        }
        return query(BY_SHIP + filter, role.f_roleId, key, null);
    }

    /** The contact (role or group) with this id, or null. */
    public Contact getContact(long roleId) {
        List<Contact> list = ContactStorage.getInstance().getSelectItemList("f_roleId = ?", new String[]{String.valueOf(roleId)});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Contact> getAllContact(int gameId) {
        return ContactStorage.getInstance().getSelectItemList("f_gameId = ?", new String[]{String.valueOf(gameId)});
    }

    /** Every contact that the role has a ship with. */
    public List<Contact> getContactByRole(Role role) {
        return ofRole(role, "", null);
    }

    public List<Contact> getContactByRoleByOrder(Role role) {
        if (role == null) {
            return new ArrayList<>();
        }
        // Uses all ships, sorted by S.f_order, with no name filter.
        return query(BY_SHIP, role.f_roleId, null, "S.f_order ASC");
    }

    public List<Contact> getFriendsByRole(Role role) {
        return ofRole(role, FRIENDS, null);
    }

    public List<Contact> getFriendsByRole(Role role, String key) {
        return ofRole(role, FRIENDS, key);
    }

    public List<Contact> getFriendsWithPlatformAccountByRole(Role role, String key) {
        return ofRole(role, FRIENDS + WITH_USER, key);
    }

    public List<Contact> getStrangersByRole(Role role) {
        return ofRole(role, STRANGERS, null);
    }

    public List<Contact> getBlacklistByRole(Role role) {
        return ofRole(role, BLACKLIST, null);
    }

    public List<Contact> getGroupByRole(Role role) {
        return ofRole(role, GROUPS, null);
    }

    public List<Contact> getGroupByRole(Role role, String key) {
        return ofRole(role, GROUPS, key);
    }

    public List<Contact> getSmallGroupByRole(Role role, String key) {
        return ofRole(role, SMALL_GROUPS, key);
    }

    /** The role's groups whose ship has this type. */
    public List<Contact> getGroupByRoleAndType(Role role, int shipType) {
        if (role == null) {
            return new ArrayList<>();
        }
        // Built directly rather than through query, so this one has no name filter and no ORDER
        // BY; the ship type is bound as the second argument.
        return ContactStorage.getInstance().rawQueryItemList(BY_SHIP + " AND S.f_type = ?",
                new String[]{String.valueOf(role.f_roleId), String.valueOf(shipType)});
    }

    public List<Contact> getAllMembersByGroupId(long groupId) {
        return query(BY_MEMBER, groupId, null, "M.f_order ASC");
    }

    /** A group's members that have an app account, without the given role. */
    public List<Contact> getGroupMembersWithAppAccountByIdExceptRoleId(long groupId, long roleId, String key) {
        List<Contact> result = new ArrayList<>();
        // The excluded role is filtered in Java after the query, so the member order from
        // M.f_order is kept.
        for (Contact c : query(BY_MEMBER + WITH_USER, groupId, key, "M.f_order ASC")) {
            if (c.f_roleId != roleId) {
                result.add(c);
            }
        }
        return result;
    }

    /** The f_groupType of the stored group, 0 when it is not stored. */
    public int getGroupTypeFromGroupId(long groupId) {
        Contact c = getContact(groupId);
        return c == null ? 0 : c.f_groupType;
    }

    /** Makes sure a live room's contact is stored; false for bad ids. */
    public boolean initLiveChatRoomContact(long groupId, long imageGroupId) {
        // Ids of zero or below are rejected before any storage access.
        if (groupId <= 0) {
            return false;
        }
        Contact c = getContact(groupId);
        // An unstored room gets a new Contact with only f_roleId set before f_groupId2 is filled
        // in.
        if (c == null) {
            c = new Contact();
            c.f_roleId = groupId;
        }
        c.f_groupId2 = imageGroupId;
        // Succeeds when addOrUpdate reports true, or when the contact can be read back after the
        // call.
        return ContactStorage.getInstance().addOrUpdate(c) || getContact(groupId) != null;
    }
}
