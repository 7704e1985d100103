package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The role's saved groups (friendships of type 7) as one category whose rows are the groups
 * themselves, in the friendships' order.
 */
public class GroupIdSection extends CategoryDelegate<RoleFriendShip> {

    @Override
    public void addItem(RoleFriendShip item) {
        items.add(item);
    }

    @Override
    public List<ContactCategory> buildCategories(JSONObject category) {
        List<ContactCategory> list = new ArrayList<>();
        list.add(new ContactCategory(category.optString("name", ""), getHeaderItems().size(), category.optInt("type")));
        return list;
    }

    @Override
    public String getItemName(Object item) {
        return ((Contact) item).f_roleName;
    }

    /** The number of groups that match. */
    @Override
    public String getCountText(String keyword) {
        return String.valueOf(getItems(keyword).size());
    }

    @Override
    public List<Object> getHeaderItems() {
        List<RoleFriendShip> ships = new ArrayList<>(items);
        Collections.sort(ships, new Comparator<RoleFriendShip>() {
            @Override
            public int compare(RoleFriendShip a, RoleFriendShip b) {
                return a.f_order < b.f_order ? -1 : (a.f_order == b.f_order ? 0 : 1);
            }
        });
        List<Object> list = new ArrayList<>();
        for (RoleFriendShip ship : ships) {
            Contact group = ContactManager.getInstance().getContact(ship.f_roleId);
            if (group != null) {
                list.add(group);
            }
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
}
