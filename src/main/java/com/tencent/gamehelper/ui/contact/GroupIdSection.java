package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The role's saved groups (friendships of type 7) as one category whose rows are the groups
 * themselves.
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

    /**
     * The role's saved groups as stored now, as the game friends' section reads its friends: the
     * list builds its sections once, so groups stored after that (a group just built, those the
     * section's fetch returns) show only when read here.
     */
    @Override
    public List<Object> getHeaderItems() {
        return new ArrayList<Object>(ContactManager.getInstance().getGroupByRoleAndType(role, 7));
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
