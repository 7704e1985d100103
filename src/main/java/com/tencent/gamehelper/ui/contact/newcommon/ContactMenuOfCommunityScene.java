/*
 * Asks the server for the community contact menu of one user and turns each menu entry into a
 * ContactCategory stored under the current AppConfig.gameId with role id 0. The groups listed
 * under the entry whose id is "communityGroups" are parsed into CommunityGroup items attached to
 * that category. On a successful response, onNetEnd first deletes the stored rows for that game
 * and role 0, then saves the new categories and, if present, the new groups. It then passes the
 * saved category list to callback. A failed response or one with no "data" object calls back with
 * null and leaves the database untouched.
 */
package com.tencent.gamehelper.ui.contact.newcommon;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.sql.WhereBuilder;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.netscene.BaseCacheNetScene;
import com.tencent.gamehelper.ui.contact.ContactTabBuilder;
import com.tencent.gamehelper.ui.contact.newcommon.service.CommunityGroup;
import com.tencent.gamehelper.ui.contact.newcommon.service.ContactCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 共同体分类信息
 */
public class ContactMenuOfCommunityScene extends BaseCacheNetScene<List<ContactCategory>> {

    /**
     * Sent as the only request parameter.
     */
    private long userId;

    public ContactMenuOfCommunityScene(long userId) {
        this.userId = userId;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatmenuofcommunity";
    }

    @Override
    protected String getCacheKey() {
        // No cache key is supplied for this scene.
        return null;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errTyep, String msg, JSONObject json) {
        List<com.tencent.gamehelper.model.ContactCategory> categoryList = new ArrayList<>();
        if (errCode == 0 && json != null) {
            JSONObject object = json.optJSONObject("data");
            // Returning here skips both the delete and the save, so stored categories survive a
            // response without "data".
            if (object == null) {
                callback(null);
                return 0;
            }
            JSONArray menu = object.optJSONArray("menu");
            JSONArray groupsArray = null;
            List<ContactCategory> dbCategoryList = new ArrayList<>();
            ContactCategory groupContactCategory = null;
            // The null check is part of the loop condition, so a missing "menu" array gives an
            // empty list. The delete below still runs, clearing stored categories, and callback
            // receives that empty list.
            for (int i = 0; menu != null && i < menu.length(); i++) {
                // getJSONObject throws for an entry that is not an object; the catch skips only
                // that entry, so the remaining entries still parse.
                try {
                    JSONObject catObj = menu.getJSONObject(i);
                    com.tencent.gamehelper.model.ContactCategory cate = new com.tencent.gamehelper.model.ContactCategory();
                    cate.name = catObj.optString("name");
                    String categoryId = catObj.optString("id");
                    cate.type = ContactTabBuilder.categoryIdToOrder(categoryId);
                    categoryList.add(cate);

                    ContactCategory category = new ContactCategory();
                    category.categoryId = categoryId;
                    // Both derived fields come from the same server id: the order mapping gives
                    // categoryType and the type mapping gives compareId.
                    category.categoryType = ContactTabBuilder.categoryIdToOrder(categoryId);
                    category.compareId = ContactTabBuilder.categoryIdToType(categoryId);
                    category.categoryName = cate.name;
                    category.gameId = AppConfig.gameId;
                    category.roleId = 0L;
                    dbCategoryList.add(category);
                    // If several entries have this id, the last one's groups and category are the
                    // ones kept.
                    if ("communityGroups".equals(catObj.optString("id"))) {
                        groupsArray = catObj.optJSONArray("groups");
                        groupContactCategory = category;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // groupsArray is only set together with groupContactCategory, so whenever this loop
            // body runs the category is non-null.
            for (int j = 0; groupsArray != null && j < groupsArray.length(); j++) {
                CommunityGroup cItem = CommunityGroup.parseGroupContacItem(groupsArray.optJSONObject(j));
                if (cItem != null) {
                    cItem.gameId = AppConfig.gameId;
                    cItem.roleId = 0L;
                    groupContactCategory.addContatItem(cItem);
                }
            }

            EntityManager<ContactCategory> categoryDB = ContactCategory.getEntityManager();
            // The selector is reused for both tables, so category rows and group rows for this
            // game and role 0 are cleared with the same condition.
            WhereBuilder deleteSelector = WhereBuilder.where("gameId", "=", Integer.valueOf(AppConfig.gameId)).and("roleId", "=", Integer.valueOf(0));
            categoryDB.delete(deleteSelector);
            categoryDB.saveAll(dbCategoryList);

            // The group table is cleared only when a "communityGroups" entry arrived; otherwise
            // earlier group rows stay stored.
            if (groupContactCategory != null) {
                EntityManager<CommunityGroup> db = CommunityGroup.getEntityManager();
                db.delete(deleteSelector);
                db.saveAll(groupContactCategory.getGroupContacItem());
            }
            callback(dbCategoryList);
        } else {
            callback(null);
        }
        return 0;
    }
}
