/*
 * Supplies the rows, counts and texts for app-level contact categories by overriding
 * CategoryDelegate hooks. buildCategories turns one layout JSON entry into a single
 * ContactCategory. Most other overrides switch on the inherited selected category's type.
 * getPinnedItems loads app friends, strangers or blacklist from FriendContactCacheManager by
 * userId, and getHeaderItems loads role-based strangers or blacklist by role. getCountText,
 * getEmptyText and getDisplayMode choose the count text, the empty message and the layout. With no
 * category selected, the header and pinned lists are empty, the count text is empty, and the empty
 * text and display mode come from the base class.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.FriendContactCacheManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.analytics.AppRes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Section for app-level contacts. The selected category's type picks the list: 4 is app friends, 5 strangers, 6
 * blacklist.
 */
public class AppContactSection extends CategoryDelegate<DBItem> {

    @Override
    public void addItem(DBItem item) {
        items.add(item);
    }

    @Override
    public List<ContactCategory> buildCategories(JSONObject category) {
        List<ContactCategory> list = new ArrayList<ContactCategory>();
        // friendSize is captured once as an int from getItems for the empty sort key, so the
        // category gets the count of items present at the time of this call.
        final int friendSize = getItems("").size();
        String categoryTitle = category.optString("name", "");
        // optInt gives 0 when "type" is missing, and no type-specific case in this class handles
        // 0.
        int type = category.optInt("type");
        ContactCategory c = new ContactCategory(categoryTitle, friendSize, type);
        JSONArray sortKeys = category.optJSONArray("sortKeys");
        int sortKeysSize = 0;
        if(sortKeys != null) {
            sortKeysSize = sortKeys.length();
        }

        // Sort items are created only when sortKeys is a non-empty array; otherwise c.sortItems
        // keeps whatever the ContactCategory constructor set. Entries that are not JSON objects
        // are skipped and a missing id becomes 0, so [{"id":1,"name":"A"}, 7] yields one SortItem
        // with id 1.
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
    public String getItemName(Object object) {
        String name = "";
        // AppContact rows are named by nickname, role contacts by role name, and the LimitNotice
        // row from loadAppItemsByType gets an empty name. Any other object, including null, throws
        // ClassCastException.
        if (object instanceof AppContact) {
            name = ((AppContact) object).f_nickname;
        }
        else if (object instanceof Contact) {
            name = ((Contact) object).f_roleName;
        }
        else if(object instanceof LimitNotice) {
            name = "";
        }
        else {
            throw new ClassCastException("object must be AppContact Or Contact instance");
        }

        return name;
    }

    @Override
    protected String getEmptyText() {
        // For other category types, or with no category selected, textId stays -1 and the base class text
        // is used.
        int textId = -1;
        if (selected != null) {
            // For each type, searching picks the search-result empty message over the plain
            // empty-list message.
            switch (selected.type) {
                case 4:
                    textId = searching? AppRes.StringRes.app_search_contact_empty_text : AppRes.StringRes.app_contact_empty_text;
                    break;
                case 5:
                    textId = searching? AppRes.StringRes.stranger_search_contact_empty_text : AppRes.StringRes.stranger_contact_empty_text;
                    break;
                case 6:
                    textId = searching? AppRes.StringRes.blacklist_search_contact_empty_text : AppRes.StringRes.blacklist_contact_empty_text;
                    break;
            }
        }

        if (textId > 0) {
            return GameEnv.getInstance().getContext().getString(textId);
        }
        return super.getEmptyText();
    }

    @Override
    protected int getDisplayMode() {
        // Strangers use mode 2, which ContactTabBuilder.loadSectionItems handles by calling
        // refreshItems and then listing secondary items before primary ones. Friends and blacklist
        // use mode 1, which gives secondary items only.
        int mode = 1;
        if (selected != null) {
            switch (selected.type) {
                case 4:
                case 6:
                    mode = 1;
                    break;
                case 5:
                    mode = 2;
                    break;
                default:
                    mode = super.getDisplayMode();
            }
        } else {
            mode = super.getDisplayMode();
        }

        return mode;
    }

    @Override
    public String getCountText(String sortKey) {
        String countText = "";
        if (selected != null) {
            List<Object> list = getItems(sortKey);
            switch (selected.type) {
                case 4: {
                    // The shown count is clamped to the stored limit. Example: a limit of 50 with
                    // 53 friends gives "50/50", and 12 friends give "12/50".
                    final int maxFriendNum = PrefsHelper.getDefault().getInt2("MAX_APPFRIEND_NUM");
                    int friendSize = list.size();
                    int showSize = friendSize > maxFriendNum ? maxFriendNum : friendSize;
                    countText = showSize + "/" + maxFriendNum;
                    break;
                }
                // Strangers and blacklist have no limit, so the text is just the size of getItems
                // for the sort key plus a suffix. Other types return an empty string.
                case 5:
                    countText = list.size() + "人";
                    break;
                case 6:
                    countText = list.size() + "人";
                    break;
            }
        }

        return countText;
    }

    @Override
    public List<Object> getHeaderItems() {
        List<Object> list = new ArrayList<Object>();
        if (selected != null) {
            // Header rows come from role-based lists keyed by role, while pinned rows come from
            // app-level lists keyed by userId. For type 4 the header list is empty because
            // loadContactsByType has no case for it.
            list.addAll(loadContactsByType(selected.type));
        }
        return list;
    }

    @Override
    public List<Object> getPinnedItems() {
        List<Object> list = new ArrayList<Object>();
        if (selected != null) {
            list.addAll(loadAppItemsByType(selected.type));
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

    /**
     * Marker row appended after the app friend list when the limit is reached; it carries the
     * message text and the type of the category it was built for.
     */
    static class LimitNotice {
        String text;
        int type;
    }

    /**
     * Builds the pinned rows from FriendContactCacheManager for the inherited userId; unknown
     * types give an empty list. dbItems holds only cache results, so the limit check counts
     * friends and never the notice.
     */
    private List<Object> loadAppItemsByType(int type) {
        List<Object> list = new ArrayList<Object>();
        List<DBItem> dbItems = new ArrayList<DBItem>();

        switch (type) {
            case 4: {
                // The category's current sort item is passed through; it is null when no category
                // is selected.
                dbItems.addAll(FriendContactCacheManager.getInstance().getAppFriendsByUserId(userId, selected != null ? selected.currentSortItem: null));
                list.addAll(dbItems);

                final int maxFriendNum = PrefsHelper.getDefault().getInt2("MAX_APPFRIEND_NUM");

                // The notice is added only when the limit is positive and has been reached.
                // Example: a limit of 100 with 100 friends appends one LimitNotice after the
                // friends. It is not a DBItem, which is why getItemName handles it separately.
                if (dbItems.size() >= maxFriendNum && maxFriendNum > 0) {
                    final LimitNotice limitNotice = new LimitNotice();
                    // With no selection, type keeps the int default of 0.
                    if (selected != null) {
                        limitNotice.type = selected.type;
                    }
                    limitNotice.text = "关注的好友数量已上限";
                    list.add(limitNotice);
                }
                break;
            }
            case 5: {
                dbItems.addAll(FriendContactCacheManager.getInstance().getAppStrangerByUserId(userId));
                list.addAll(dbItems);
                break;
            }
            case 6: {
                dbItems.addAll(FriendContactCacheManager.getInstance().getAppBlacklistByUserId(userId));
                list.addAll(dbItems);
                break;
            }
        }

        return list;
    }

    /**
     * For types other than 5 and 6 this returns a new empty list; for those two it returns the
     * manager's list as is, and getHeaderItems then adds its elements to a new list.
     */
    private List<Contact> loadContactsByType(int type) {
        List<Contact> contacts = new ArrayList<Contact>();
        switch (type) {
            case 5:
                contacts = FriendContactCacheManager.getInstance().getStrongersListByRole(role);
                break;
            case 6:
                contacts = FriendContactCacheManager.getInstance().getBlacklistByRole(role);
                break;
        }

        return contacts;
    }
}
