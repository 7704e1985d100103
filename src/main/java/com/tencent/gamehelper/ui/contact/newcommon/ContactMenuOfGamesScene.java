/*
 * Asks the server for the contact menu of one role in one game and builds a ContactCategory for
 * each menu entry, including its sort keys. The "gameGroups" entry is not stored as a category;
 * its "groups" array becomes GameGroup rows instead. On success, stored rows matching this gameId
 * and the role's roleId are deleted from both the category table and the group table, and the new
 * rows are saved. callback then receives the categories followed by the groups. Without a success
 * code, a JSON body or a "data" object, callback gets null and nothing is written.
 */
package com.tencent.gamehelper.ui.contact.newcommon;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.sql.WhereBuilder;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseCacheNetScene;
import com.tencent.gamehelper.ui.contact.ContactTabBuilder;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;
import com.tencent.gamehelper.ui.contact.newcommon.service.GameGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏分类信息
 */
public class ContactMenuOfGamesScene extends BaseCacheNetScene {

    /**
     * Supplies the roleId for the request, the stored rows and the delete selector.
     */
    private Role role;
    private int gameId;

    public ContactMenuOfGamesScene(Role role, int gameId) {
        this.role = role;
        this.gameId = gameId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatmenuofgames";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // A null role is sent as roleId 0.
        params.put("roleId", role != null ? role.f_roleId : 0L);
        params.put("gameId", gameId);
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errTyep, String msg, JSONObject json) {
        // Logs the raw response, or "null" when there is no body.
        TLog.d("chatmenuofgames", json != null ? json.toString() : "null");
        if (errCode == 0 && json != null) {
            JSONObject object = json.optJSONObject("data");
            if (object == null) {
                callback(null);
                return 0;
            }
            List<Object> newCateList = new ArrayList<>();
            JSONArray groupsArray = null;
            List<ContactCategory> dbCategoryList = new ArrayList<>();
            JSONArray menu = object.optJSONArray("menu");
            for (int i = 0; menu != null && i < menu.length(); i++) {
                JSONObject catObj = menu.optJSONObject(i);
                String name = catObj.optString("name");
                String categoryId = catObj.optString("id");

                ContactCategory newCategory = new ContactCategory();
                newCategory.categoryId = categoryId;
                newCategory.categoryName = name;
                newCategory.categoryType = ContactTabBuilder.categoryIdToOrder(categoryId);
                newCategory.compareId = ContactTabBuilder.categoryIdToType(categoryId);
                newCategory.gameId = gameId;
                newCategory.roleId = role.f_roleId;
                // Always a fresh list, left empty when the entry has no "sortKeys" array.
                newCategory.sortItems = new ArrayList<>();
                JSONArray sortList = catObj.optJSONArray("sortKeys");
                if (sortList != null) {
                    for (int j = 0; j < sortList.length(); j++) {
                        JSONObject sortObj = sortList.optJSONObject(j);
                        // optInt yields 0 when a sort key has no id.
                        int id = sortObj.optInt("id");
                        String sortName = sortObj.optString("name");
                        com.tencent.gamehelper.model.ContactCategory.SortItem sortItem = new com.tencent.gamehelper.model.ContactCategory.SortItem(id, sortName);
                        newCategory.sortItems.add(sortItem);
                    }
                }

                // Only the groups array of this entry is kept. A later entry with the same id
                // replaces the earlier array.
                if ("gameGroups".equals(categoryId)) {
                    groupsArray = catObj.optJSONArray("groups");
                } else {
                    dbCategoryList.add(newCategory);
                }
            }
            List<GameGroup> groupList = new ArrayList<>();
            for (int i = 0; groupsArray != null && i < groupsArray.length(); i++) {
                GameGroup group = GameGroup.parseGroupContacItem(groupsArray.optJSONObject(i));
                if (group != null) {
                    // Every group gets its category fields from the fixed id "gameGroup", not from
                    // "gameGroups", and its category name is the group's own name.
                    group.categoryId = "gameGroup";
                    group.categoryType = ContactTabBuilder.categoryIdToOrder(group.categoryId);
                    group.compareId = ContactTabBuilder.categoryIdToType(group.categoryId);
                    group.categoryName = group.groupName;
                    group.roleId = role.f_roleId;
                    groupList.add(group);
                }
            }

            // roleId is matched as a Long here, the same value written into each row above.
            WhereBuilder deleteSelector = WhereBuilder.where("gameId", "=", Integer.valueOf(gameId)).and("roleId", "=", Long.valueOf(role.f_roleId));
            EntityManager<ContactCategory> db = ContactCategory.getEntityManager();
            db.delete(deleteSelector);
            db.saveAll(dbCategoryList);

            // Unlike the community scene, the group table is cleared on every successful response,
            // even if no "gameGroups" entry arrived.
            EntityManager<GameGroup> db2 = GameGroup.getGameGroupEntityManager();
            db2.delete(deleteSelector);
            db2.saveAll(groupList);

            // The list is typed Object because it mixes ContactCategory and GameGroup items.
            // Categories come first, in menu order, then groups.
            newCateList.addAll(dbCategoryList);
            newCateList.addAll(groupList);
            callback(newCateList);
        } else {
            callback(null);
        }
        return 0;
    }
}
