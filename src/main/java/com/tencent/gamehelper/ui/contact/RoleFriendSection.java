/*
 * Section for a role's game friends, always in display mode 0, so
 * ContactTabBuilder.loadSectionItems fills it from the delegate's primary items. buildCategories
 * builds one category with online and total counts. getCountText computes the same online/total
 * ratio from getItems for a sort key, and getHeaderItems lists the role's friends from the cache
 * manager. Pinned, top and bottom rows are null.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleFriendSection extends CategoryDelegate<RoleFriendShip> {

    @Override
    public void addItem(RoleFriendShip item) {
        items.add(item);
    }

    @Override
    public List<ContactCategory> buildCategories(JSONObject category) {
        int sum = 0;
        int total = 0;

        // Header counts come from ContactManager, while getHeaderItems reads
        // FriendContactCacheManager. Null entries are skipped. total counts friends whose
        // f_onlineStatus is non-zero, and sum counts all of them. Example: 10 friends with 3
        // online gives total 3 and sum 10.
        List<Contact> cs = ContactManager.getInstance().getFriendsByRole(role);
        for (Contact c : cs) {
            if (c == null) continue;
            sum++;
            if (c.f_onlineStatus != 0) {
                total++;
            }
        }

        List<ContactCategory> list = new ArrayList<ContactCategory>();
        String categoryTitle = category.optString("name", "");
        ContactCategory c = new ContactCategory(categoryTitle, total, sum, category.optInt("type"));
        JSONArray sortKeys = category.optJSONArray("sortKeys");
        int sortKeysSize = 0;
        if(sortKeys != null) {
            sortKeysSize = sortKeys.length();
        }
        // Sort keys are parsed as in AppContactSection: entries that are not objects are skipped
        // and a missing id becomes 0.
        if(sortKeysSize > 0) {
            c.sortItems = new ArrayList<ContactCategory.SortItem>();
            for (int i = 0; i < sortKeysSize; i++) {
                JSONObject sortKey = sortKeys.optJSONObject(i);
                if(sortKey != null) {
                    ContactCategory.SortItem item = new ContactCategory.SortItem(
                            sortKey.optInt("id", 0), sortKey.optString("name", ""));
                    c.sortItems.add(item);
                }
            }
        }
        list.add(c);
        return list;
    }

    @Override
    protected int getDisplayMode() {
        return 0;
    }

    @Override
    public String getItemName(Object object) {
        // The cast is unconditional, so any object that is not a Contact throws
        // ClassCastException, and null throws NullPointerException when f_roleName is read.
        Contact contact = (Contact) object;
        return contact.f_roleName;
    }

    @Override
    public String getCountText(String sortKey) {
        int total = 0;
        int sum = 0;
        // getItems is read as a list of Contact through an unchecked cast, and null entries are
        // not skipped here. Example: 4 contacts with 1 online give "1/4".
        List<Contact> list = (List<Contact>) (List) getItems(sortKey);
        for (Contact c : list) {
            if (c.f_onlineStatus != 0) {
                total++;
            }
            sum++;
        }
        return total + "/" + sum;
    }

    @Override
    public List<Object> getHeaderItems() {
        List<Object> list = new ArrayList<Object>();
        list.addAll(FriendContactCacheManager.getInstance().getFriendsByRole(role));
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
