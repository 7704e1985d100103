/*
 * Turns circle friendships into categories, one for each circle found in storage. Each category
 * carries the circle and the number of stored members in its chat group. getPinnedItems lists
 * those members for the category set as selected, and the header, top and bottom lists are null.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.CircleManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's circles (circle friendships of type 0 or 1). Each stored circle is one category;
 * its rows are the stored members of the circle's chat group.
 */
public class CircleSection extends CategoryDelegate<CircleShip> {

    @Override
    public void addItem(CircleShip item) {
        items.add(item);
    }

    @Override
    public List<ContactCategory> buildCategories(JSONObject category) {
        List<ContactCategory> list = new ArrayList<>();
        for (CircleShip ship : items) {
            Circle circle = CircleManager.getInstance().getCirclesByCircleId(ship.f_circleId);
            // A friendship whose circle is not stored gives no category, so there can be fewer
            // categories than items.
            if (circle == null) {
                continue;
            }
            ContactCategory c = new ContactCategory(circle.f_name,
                    ContactManager.getInstance().getAllMembersByGroupId(circle.f_groupId).size(), category.optInt("type"));
            c.circle = circle;
            list.add(c);
        }
        return list;
    }

    @Override
    public String getItemName(Object item) {
        return ((Contact) item).f_roleName;
    }

    /** The number of members that match. */
    @Override
    public String getCountText(String keyword) {
        // This counts whatever getItems returns for the keyword, so it follows the search.
        return String.valueOf(getItems(keyword).size());
    }

    @Override
    public List<Object> getHeaderItems() {
        return null;
    }

    @Override
    public List<Object> getPinnedItems() {
        List<Object> list = new ArrayList<>();
        // Until a category with a circle is selected, there are no rows.
        if (selected != null && selected.circle != null) {
            list.addAll(ContactManager.getInstance().getAllMembersByGroupId(selected.circle.f_groupId));
        }
        return list;
    }

    @Override
    public List<Object> getTopItems() {
        return null;
    }

    @Override
    public List<Object> getBottomItems() {
        return null;
    }

    /** Circles belong to the app account, not to a game role. */
    @Override
    protected int getDisplayMode() {
        return 1;
    }
}
