package com.tencent.gamehelper.ui.contact;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.storage.SnsFriendShipStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The friends tab of a role: its game friends, groups and social friends, and the account's app
 * friends, strangers and blacklist, in the order of the role's contact layout.
 */
public class RoleContactProvider extends ContactTabBuilder {

    /**
     * Groups the stored friendships into sections, then adds an empty section for each layout
     * entry of a list the tab fetches from the server (game, social and app friends, strangers,
     * blacklist, saved groups) that has none yet, so that its category shows and its list can be
     * fetched. The role's lists need a role; the app lists need none.
     */
    @Override
    public void reloadAll() {
        // Built aside and then swapped in: the list reads the sections on the main thread while
        // a storage change reloads them on a pool thread.
        Map<Integer, CategoryDelegate> built = new HashMap<>();
        List<AppFriendShip> appShips = new ArrayList<>();
        appShips.addAll(AppFriendShipManager.getInstance().getAppFriendShipByUserId(roleId));
        appShips.addAll(AppFriendShipManager.getInstance().getAppStrangerByUserId(roleId));
        appShips.addAll(AppFriendShipManager.getInstance().getAppBlacklistByUserId(roleId));
        merge(built, groupAppFriends(appShips));
        if (role != null) {
            merge(built, groupRoleFriends(RoleFriendShipManager.getInstance().getShipByRole(role.f_roleId)));
            List<SnsFriendShip> snsShips = SnsFriendShipStorage.getInstance().getSelectItemList(
                    "f_belongToRoleId = ?", new String[]{String.valueOf(role.f_roleId)});
            merge(built, groupSnsFriends(snsShips));
        }
        for (JSONObject entry : layoutEntries()) {
            int type = entry.optInt("type");
            boolean appType = type == 4 || type == 5 || type == 6;
            boolean roleType = type == 0 || type == 8 || type == 10;
            if (built.containsKey(type) || !(appType || (roleType && role != null))) {
                continue;
            }
            CategoryDelegate section = createSection(type);
            if (section != null) {
                bindSection(section);
                built.put(type, section);
            }
        }
        sections = built;
    }

    /** The categories of every layout entry that has a section, in layout order. */
    @Override
    public List<ContactCategory> getSectionCategories() {
        List<ContactCategory> categories = new ArrayList<>();
        for (JSONObject entry : layoutEntries()) {
            CategoryDelegate section = sections.get(entry.optInt("type"));
            if (section == null) {
                continue;
            }
            try {
                categories.addAll(section.buildCategories(entry));
            } catch (RuntimeException e) {
                // An entry the section can't read (a group id that is no number) shows nothing.
                TLog.e("RoleContactProvider", "category " + entry + ": " + e);
            }
        }
        return categories;
    }

    /** Adds grouped sections; a section id both the app and the role lists fill keeps both. */
    private static void merge(Map<Integer, CategoryDelegate> sections, Map<Integer, CategoryDelegate> grouped) {
        for (Map.Entry<Integer, CategoryDelegate> entry : grouped.entrySet()) {
            CategoryDelegate section = sections.get(entry.getKey());
            if (section == null) {
                sections.put(entry.getKey(), entry.getValue());
            } else {
                section.items.addAll(entry.getValue().items);
            }
        }
    }

    /** The role's contact layout, each entry expanded into its typed entries. */
    private List<JSONObject> layoutEntries() {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray order = loadContactOrder(role);
        for (int i = 0; i < order.length(); i++) {
            JSONObject item = order.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONArray typed = parseCategories(item);
            for (int j = 0; j < typed.length(); j++) {
                entries.add(typed.optJSONObject(j));
            }
        }
        return entries;
    }
}
