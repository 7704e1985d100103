/*
 * Groups friendship records into CategoryDelegate sections and turns a JSON contact layout into
 * typed categories. Each group method maps a record to a section id with getFriendShipType and
 * creates one delegate per id with createSection. It binds the builder's context into that
 * delegate, adds the record, and returns a map keyed by section id. loadContactOrder picks the
 * layout JSON, and parseCategories expands each entry into copies whose "type" is a section id.
 * filterVisibleCategories and loadSectionItems then use a section map and each delegate's display
 * mode to decide which categories show and which item lists fill them.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.ChatProtocolFileCache;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.SnsFriendShip;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ContactTabBuilder {
    protected Role role;
    protected long roleId;
    protected int mode;
    protected int gameId;
    protected ContactListHolder listener;

    /**
     * Keyed by section id; this class only exposes the map through getSections and never puts
     * anything into it.
     */
    protected Map<Integer, CategoryDelegate> sections = new HashMap<>();

    public Map<Integer, CategoryDelegate> getSections() {
        return this.sections;
    }

    public abstract void reloadAll();

    public abstract List<ContactCategory> getSectionCategories();

    public List<ContactCategory> getDefaultCategories() {
        return new ArrayList<ContactCategory>();
    }

    public List<ContactCategory> getCategoriesFor(Contact contact) {
        return new ArrayList<ContactCategory>();
    }

    public boolean isContactShown(Contact contact) {
        return false;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setListener(ContactListHolder listener) {
        this.listener = listener;
    }

    public ContactListHolder getListener() {
        return this.listener;
    }

    /**
     * Sorts categories by ascending order, and equal orders compare as 0. Example: orders 4 and 0
     * compare as 1, so the category with order 0 comes first. The raw Comparator casts both
     * arguments, so comparing anything other than a ContactCategory throws ClassCastException.
     */
    protected Comparator<ContactCategory> categoryComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareCategories((ContactCategory) o1, (ContactCategory) o2);
        }

        public int compareCategories(ContactCategory object1, ContactCategory o2) {
            int r = 0;
            if ( object1.order < o2.order){
                r = -1;
            }
            else if (object1.order == o2.order){
                r = 0;
            }
            else if (object1.order > o2.order){
                r = 1;
            }
            return r;
        }
    };

    /**
     * Maps a record and its category code to a section id for createSection. The same code means
     * different sections by record class: code 0 gives 0 for RoleFriendShip, 4 for AppFriendShip
     * and 11 for CircleShip. SnsFriendShip ignores the code and always gets 8. Unlisted codes and
     * other classes give -1, for which createSection returns null, so the group methods drop those
     * records.
     */
    public int getFriendShipType(Object item, int category) {
        if (item instanceof RoleFriendShip) {
            switch (category) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                case 9:
                case 11:
                case 14:
                case 16:
                    return 3;
                case 4:
                    return 5;
                case 5:
                    return 6;
                case 7:
                    return 10;
            }

        }
        else if (item instanceof AppFriendShip) {
            switch (category) {
                case 0:
                    return 4;
                case 1:
                    return 5;
                case 2:
                    return 6;
            }
        }
        else if (item instanceof SnsFriendShip) {
            return 8;
        }
        else if (item instanceof CircleShip) {
            switch (category) {
                case 0:
                    return 11;
                case 1:
                    return 12;
            }
        }

        return -1;
    }

    /**
     * Each call returns a new delegate that is not yet bound. Ids 2 and 3 share a class, as do 4
     * to 6 and 11 to 12, so for those sections the id tells them apart, not the class. Id 9, which
     * parseCategories gives to "offAccs", and any other unlisted id return null.
     */
    public CategoryDelegate createSection(int sectionId) {
        CategoryDelegate delegate = null;
        switch (sectionId) {
            case 0: {
                delegate = new RoleFriendSection();
                break;
            }
            case 1: {
                delegate = new GroupSection();
                break;
            }
            case 2:
            case 3: {
                delegate = new RoleFriendContacts();
                break;
            }
            case 4:
            case 5:
            case 6: {
                delegate = new AppContactSection();
                break;
            }
            case 7: {
                delegate = new NearbyContacts();
                break;
            }
            case 8: {
                delegate = new SnsFriendContacts();
                break;
            }
            case 10: {
                delegate = new GroupIdSection();
                break;
            }
            case 11:
            case 12: {
                delegate = new CircleSection();
                break;
            }
        }

        return delegate;
    }

    /**
     * Records with the same section id share one delegate, which is rebound for every record.
     * Example: three friends with f_type 0, 0 and 7 give a map with key 0 holding a
     * RoleFriendSection that received two items and key 10 holding a GroupIdSection that received
     * one.
     */
    public Map<Integer, CategoryDelegate> groupRoleFriends(List<RoleFriendShip> friends) {
        Map<Integer, CategoryDelegate> map = new HashMap<Integer, CategoryDelegate>();
        if (friends == null || friends.size() == 0) {
            return map;
        }

        for (RoleFriendShip friend : friends) {
            int sectionId = getFriendShipType(friend, friend.f_type);
            CategoryDelegate delegate = map.get(sectionId);
            if (delegate == null) {
                delegate = createSection(sectionId);
                if ( null != delegate){
                    map.put(sectionId, delegate);
                }
            }
            if (null != delegate){
                bindSection(delegate);
                delegate.addItem(friend);
            }
        }

        return map;
    }

    /**
     * Every SnsFriendShip maps to section 8, so a non-empty list yields a map with exactly one
     * SnsFriendContacts entry that receives all the records.
     */
    public Map<Integer, CategoryDelegate> groupSnsFriends(List<SnsFriendShip> snsList) {
        Map<Integer, CategoryDelegate> map = new HashMap<Integer, CategoryDelegate>();
        if (snsList == null || snsList.size() == 0) {
            return map;
        }

        for (SnsFriendShip sns : snsList) {
            int sectionId = getFriendShipType(sns, 0);
            CategoryDelegate delegate = map.get(sectionId);
            if (delegate == null) {
                delegate = createSection(sectionId);
                if ( null != delegate){
                    map.put(sectionId, delegate);
                }
            }
            if (null != delegate){
                bindSection(delegate);
                delegate.addItem(sns);
            }
        }
        return map;
    }


    /**
     * Copies this builder's current role, roleId, game id and listener into the section; a null
     * section is ignored. Setters called later on the builder do not reach sections that are
     * already bound, so call setRole, setRoleId, setGameId and setListener first.
     */
    public void bindSection(CategoryDelegate section){
        if (section != null){
            section.setRole(role);
            section.setRoleId(roleId);
            section.setGameId(gameId);
            section.setListener(listener);
        }
    }

    /**
     * Same grouping as groupRoleFriends, except that addItem runs before bindSection here. f_type
     * 0, 1 and 2 go to sections 4, 5 and 6, each its own AppContactSection; other types are
     * dropped.
     */
    public Map<Integer, CategoryDelegate> groupAppFriends(List<AppFriendShip> friendShipList) {
        Map<Integer, CategoryDelegate> map = new HashMap<Integer, CategoryDelegate>();
        if (friendShipList == null || friendShipList.size() == 0) {
            return map;
        }

        for (AppFriendShip friend : friendShipList) {
            int sectionId = getFriendShipType(friend, friend.f_type);
            CategoryDelegate delegate = map.get(sectionId);
            if (delegate == null) {
                delegate = createSection(sectionId);
                if ( null != delegate) {
                    map.put(sectionId, delegate);
                }
            }
            if (null != delegate){
                delegate.addItem(friend);
                bindSection(delegate);
            }
        }
        return map;
    }

    /**
     * f_type 0 and 1 go to sections 11 and 12, each its own CircleSection; any other f_type maps
     * to -1 and is dropped.
     */
    public Map<Integer, CategoryDelegate> groupCircleShips(List<CircleShip> shipList) {
        Map<Integer, CategoryDelegate> map = new HashMap<>();
        if (shipList == null || shipList.size() == 0) {
            return map;
        }

        for (CircleShip ship : shipList) {
            int sectionId = getFriendShipType(ship, ship.f_type);
            CategoryDelegate delegate = map.get(sectionId);
            if (delegate == null) {
                delegate = createSection(sectionId);
                if ( null != delegate ) {
                    map.put(sectionId, delegate);
                }
            }

            if ( null != delegate ) {
                delegate.addItem(ship);
                bindSection(delegate);
            }
        }

        return map;
    }


    /**
     * Uses the role's f_contactOrder if it is non-empty, otherwise the cached chat role menu,
     * otherwise defaultContactOrder. A string that is not a valid JSON array throws inside the try
     * and also ends in the default, without trying the cached layout, so the result is never null.
     */
    public static JSONArray loadContactOrder(Role role) {
        JSONArray contactOrder = null;
        try {
            String sysContactLayout = ChatProtocolFileCache.getInstance().getChatRoleMenu();
            String order = null;
            if (role != null && !TextUtils.isEmpty(role.f_contactOrder)) {
                order = role.f_contactOrder;
            }
            if (TextUtils.isEmpty(order)) {
                order = sysContactLayout;
            }

            if (!TextUtils.isEmpty(order)) {
                contactOrder = new JSONArray(order);
            }

            if (null == contactOrder) {
                contactOrder = defaultContactOrder();
            }
        } catch (Exception e) {
            contactOrder = defaultContactOrder();
        }

        return contactOrder;
    }

    /**
     * 默认联系人布局
     */
    public static JSONArray defaultContactOrder() {
        // Builds six entries in a fixed order, each with a display name and an id that
        // parseCategories recognises. Each entry has its own try block, so a failure drops only
        // that entry.
        JSONArray contactOrder = new JSONArray();

        try {
            JSONObject friendObj = new JSONObject();
            friendObj.put("name", "游戏好友");
            friendObj.put("id", "friends");
            contactOrder.put(friendObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject appFriendObj = new JSONObject();
            appFriendObj.put("name", "社区好友");
            appFriendObj.put("id", "appFriends");
            contactOrder.put(appFriendObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject groupObj = new JSONObject();
            groupObj.put("name", "我的群组");
            groupObj.put("id", "groupIds");
            contactOrder.put(groupObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject strangerObj = new JSONObject();
            strangerObj.put("name", "陌生人");
            strangerObj.put("id", "appStrangers");
            contactOrder.put(strangerObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject blacklistObj = new JSONObject();
            blacklistObj.put("name", "黑名单");
            blacklistObj.put("id", "appBlacklist");
            contactOrder.put(blacklistObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject nearbyObj = new JSONObject();
            nearbyObj.put("name", "附近的人");
            nearbyObj.put("id", "appNearby");
            contactOrder.put(nearbyObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contactOrder;
    }

    /**
     * A null id gives 0, the same as "friends", and any unknown id gives -1. Orders 3 and 7 are
     * never produced, and ids such as "groupIds" and "appNearby" give -1 here even though
     * parseCategories accepts them.
     */
    public static int categoryIdToOrder(String category) {
        int order = 0;
        if (null != category){
            if ("friends".equals(category)) {
                order = 0;
            }
            else if ("gameGroup".equals(category)) {
                order = 1;
            }
            else if ("communityGroups".equals(category)) {
                order = 2;
            }
            else if ("appFriends".equals(category)) {
                order = 4;
            }
            else if ("appStrangers".equals(category)) {
                order = 5;
            }
            else if ("appBlacklist".equals(category)) {
                order = 6;
            }else if ("snsFriends".equals(category)) {
                order = 8;
            }
            else{
                order = -1;
            }
        }

        return order;
    }

    /**
     * These numbers are not the section types set by parseCategories: "appFriends" is 1 here but 4
     * there, and "friends" is 2 here but 0 there. A null id gives 0 and an unknown id gives -1.
     */
    public static int categoryIdToType(String category) {
        int type = 0;
        if ( null != category ){
            if ("friends".equals(category)) {
                type = 2;
            }
            else if ("snsFriends".equals(category)) {
                type = 3;
            }
            else if ("communityGroups".equals(category)) {
                type = 4;
            }
            else if ("gameGroup".equals(category)) {
                type = 5;
            }
            else if ("appFriends".equals(category)) {
                type = 1;
            }
            else if ("appStrangers".equals(category)) {
                type = 6;
            }
            else if ("appBlacklist".equals(category)) {
                type = 7;
            }
            else{
                type = -1;
            }
        }
        return type;
    }

    /**
     * type说明:
     * 0:friends
     * 1,2:groupId_* / communityGroups
     * 4:appFriends
     * 5:appStrangers
     * 6:appBlacklist
     * 7:appNearby
     * 8:snsFriends
     * 9:offAccs
     * 10:groups / groupType_1000 / groupIds
     */
    public JSONArray parseCategories(JSONObject array) {
        // Expands one layout entry into zero, one or two entries. Each is a copy of the input with
        // a "type" added that matches a createSection id. Unknown ids give an empty array.
        JSONArray categoryArray = new JSONArray();

        String category = array.optString("id");

        try {
            if (TextUtils.equals(category, "appFriends")) {
                // put returns the same JSONObject, so each copy gets its type in one expression
                // while the input object keeps its own keys.
                JSONObject item = copyJsonObject(array).put("type", 4);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "friends")) {
                JSONObject item = copyJsonObject(array).put("type", 0);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "groupType_1000") || TextUtils.equals(category, "groups")
                    || TextUtils.equals(category, "groupIds")) {
                JSONObject item = copyJsonObject(array).put("type", 10);
                categoryArray.put(item);
            }
            else if (category != null && (category.contains("groupId_") || category.equals("communityGroups"))) {
                JSONObject item1 = copyJsonObject(array).put("type", 1);
                categoryArray.put(item1);

                JSONObject item2 = copyJsonObject(array).put("type", 2);
                categoryArray.put(item2);
            }
            else if (TextUtils.equals(category, "appStrangers")) {
                JSONObject item = copyJsonObject(array).put("type", 5);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "appBlacklist")) {
                JSONObject item = copyJsonObject(array).put("type", 6);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "appNearby")) {
                JSONObject item = copyJsonObject(array).put("type", 7);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "snsFriends")) {
                JSONObject item = copyJsonObject(array).put("type", 8);
                categoryArray.put(item);
            }
            else if (TextUtils.equals(category, "offAccs")) {
                JSONObject item = copyJsonObject(array).put("type", 9);
                categoryArray.put(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryArray;
    }

    /**
     * Shallow copy: top-level keys are copied, but nested JSONObject or JSONArray values such as
     * sortKeys are the same instances as in the source, so changing them through the copy also
     * changes the source.
     */
    private JSONObject copyJsonObject(JSONObject source) {
        JSONObject target = new JSONObject();
        Iterator<String> keyIter = source.keys();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            try {
                target.put(key, source.opt(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    /**
     * Keeps the input order and returns only categories whose type has a delegate in the passed
     * map that reports isExpandable. The parameter hides the sections field, so only the passed
     * map is checked.
     */
    public List<ContactCategory> filterVisibleCategories(Map<Integer, CategoryDelegate> sections, List<ContactCategory> categories) {
        List<ContactCategory> visibleCategories = new ArrayList<ContactCategory>();
        for (ContactCategory category : categories) {
            if (sections.containsKey(category.type)) {
                CategoryDelegate holder = sections.get(category.type);
                if (holder.isExpandable()) visibleCategories.add(category);
            }
        }
        return visibleCategories;
    }

    /**
     * Chooses the item source from the delegate's display mode: 0 gives primary items, 1 gives
     * secondary items, 2 refreshes and then lists secondary before primary items, and 4 gives
     * tertiary items. Any other mode gives an empty list. Primary items need a non-null role
     * source, and secondary or tertiary items need an item count above 0; otherwise that part is
     * empty.
     */
    public List<Object> loadSectionItems(CategoryDelegate holder, ContactCategory category, String sortKey) {
        List<Object> list = new ArrayList<Object>();
        switch (holder.getDisplayMode()) {
            case 0:
                list = loadRoleItems(holder, sortKey);
                break;
            case 1:
                list = loadAppItems(holder, sortKey);
                break;
            case 2:
                holder.refreshItems();
                list.addAll(loadAppItems(holder, sortKey));
                list.addAll(loadRoleItems(holder, sortKey));
                break;
            case 4:
                list = loadStrangerItems(holder,sortKey);
                break;

        }

        return list;
    }

    private List<Object> loadRoleItems(CategoryDelegate holder, String sortKey) {
        List<Object> list = new ArrayList<Object>();
        if(holder.getRoleSource() != null) {
            list = holder.getPrimaryItems(sortKey);
        }
        return list;
    }

    private List<Object> loadAppItems(CategoryDelegate holder, String sortKey) {
        List<Object> list = new ArrayList<Object>();
        if(holder.getItemCount() > 0 ) {
            list = holder.getSecondaryItems(sortKey);
        }
        return list;
    }

    private List<Object> loadStrangerItems(CategoryDelegate holder, String sortKey){
        List<Object> list = new ArrayList<Object>();
        if(holder.getItemCount() > 0 ) {
            list = holder.getTertiaryItems(sortKey);
        }
        return list;
    }

}
