/*
 * Makes one category for each small-group friendship whose group is stored as a contact. Each
 * category holds the group's name, its online and total member counts, its type and its order, and
 * the group itself is kept in con. getHeaderItems lists the stored members of the selected
 * category's group. getCountText recounts online and total members over the rows that match the
 * keyword.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The role's small groups (friendships of type 1). Each group is one category; its rows are the
 * group's stored members, which GroupMembersScene loads.
 */
public class GroupSection extends CategoryDelegate<RoleFriendShip> {

    @Override
    public void addItem(RoleFriendShip item) {
        items.add(item);
    }

    /**
     * A "groupId_<id>" entry keeps the group with that id; "communityGroups" keeps every group.
     * Groups that are not stored as contacts are skipped.
     */
    @Override
    public List<ContactCategory> buildCategories(JSONObject category) {
        List<ContactCategory> list = new ArrayList<>();
        // optString gives an empty string when there is no id, and that does not match the prefix,
        // so every group is kept.
        String id = category.optString("id");
        for (RoleFriendShip ship : items) {
            // For example, with "groupId_42" only the friendship whose f_roleId is 42 passes.
            // "communityGroups" lacks the prefix, so it keeps all of them.
            if (id.startsWith("groupId_") && !id.substring("groupId_".length()).equals(String.valueOf(ship.f_roleId))) {
                continue;
            }
            Contact group = ContactManager.getInstance().getContact(ship.f_roleId);
            if (group == null) {
                continue;
            }
            List<Contact> members = ContactManager.getInstance().getAllMembersByGroupId(group.f_roleId);
            ContactCategory c = new ContactCategory(group.f_roleName, countOnline(members), members.size(),
                    category.optInt("type"), ship.f_order);
            // The group contact is kept so that getHeaderItems can find its members once this
            // category is selected.
            c.con = group;
            list.add(c);
        }
        return list;
    }

    @Override
    public String getItemName(Object item) {
        return ((Contact) item).f_roleName;
    }

    /** "online/all" over the members that match, e.g. "2/5". */
    @Override
    public String getCountText(String keyword) {
        // The raw cast assumes that getItems returns the Contact rows from getHeaderItems.
        List<Contact> members = (List<Contact>) (List) getItems(keyword);
        return countOnline(members) + "/" + members.size();
    }

    @Override
    public List<Object> getHeaderItems() {
        List<Object> list = new ArrayList<>();
        // With no selected category or group there are no rows, and the count text reads "0/0".
        if (selected != null && selected.con != null) {
            list.addAll(ContactManager.getInstance().getAllMembersByGroupId(selected.con.f_roleId));
        }
        return list;
    }

    @Override
    public List<Object> getPinnedItems() {
        return null;
    }

    @Override
    public List<Object> getTopItems() {
        return null;
    }

    @Override
    public List<Object> getBottomItems() {
        return null;
    }

    private static int countOnline(List<Contact> members) {
        int online = 0;
        for (Contact c : members) {
            // Null members are skipped, and any nonzero status counts as online. For example,
            // statuses 0, 1 and 2 give 2 online.
            if (c != null && c.f_onlineStatus != 0) {
                online++;
            }
        }
        return online;
    }
}
