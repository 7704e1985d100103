/*
 * Keeps a group's member list in step with the server: the member contacts plus the membership
 * rows that tie each role to a group. The member list and the online count come from
 * ContactManager, while the plain count reads the membership rows directly. The update saves the
 * contacts, then deletes stale rows, then saves the new rows.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.GroupMemberShipStorage;
import java.util.List;

/**
 * A group's members: GroupMemberShip rows (f_belongToGroupId, f_roleId) joined with their contacts.
 */
public class GroupMemberShipManager {
    private static volatile GroupMemberShipManager sInstance;

    public static GroupMemberShipManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupMemberShipManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupMemberShipManager();
                }
            }
        }
        return sInstance;
    }

    public List<Contact> getGroupMemberByGroup(long groupId) {
        return ContactManager.getInstance().getAllMembersByGroupId(groupId);
    }

    /**
     * Counts membership rows, not contacts, with one query on GroupMemberShipStorage.
     */
    public int getGroupMemberCount(long groupId) {
        return GroupMemberShipStorage.getInstance().getSelectItemList("f_belongToGroupId = ?", new String[]{String.valueOf(groupId)}).size();
    }

    /**
     * Each call loads the full member list, so the count reflects isOnline at the time of the
     * call.
     */
    public int getGroupMemberOnlineCount(long groupId) {
        int n = 0;
        for (Contact c : getGroupMemberByGroup(groupId)) {
            if (c.isOnline()) {
                n++;
            }
        }
        return n;
    }

    /** Stores the members the server listed and drops the group's ships that it no longer lists. */
    public void updateGroupMemberAndGroupMemberShip(long groupId, List<Contact> members, List<GroupMemberShip> ships) {
        ContactStorage.getInstance().addOrUpdateList(members);
        List<GroupMemberShip> old = GroupMemberShipStorage.getInstance().getSelectItemList("f_belongToGroupId = ?", new String[]{String.valueOf(groupId)});
        // Only role ids are compared: a server list with roles 1 and 2, against stored rows for 1,
        // 2 and 3, deletes only the row for 3.
        java.util.Set<Long> kept = new java.util.HashSet<>();
        for (GroupMemberShip s : ships) {
            kept.add(s.f_roleId);
        }
        List<GroupMemberShip> gone = new java.util.ArrayList<>();
        for (GroupMemberShip s : old) {
            if (!kept.contains(s.f_roleId)) {
                gone.add(s);
            }
        }
        // Skips the storage call when no member left the group.
        if (!gone.isEmpty()) {
            GroupMemberShipStorage.getInstance().delList(gone);
        }
        // Saving last adds rows for new members and updates the kept ones. An empty ships list
        // deletes every stored row of the group and adds none.
        GroupMemberShipStorage.getInstance().addOrUpdateList(ships);
    }
}
