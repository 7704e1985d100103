/*
 * Parses a named group of categories from JSON. The entries of its "catList" array are each turned
 * into a Category that carries this group's name.
 */
package com.tencent.gamehelper.ui.region.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryGroup {
    public String name;
    public int selected;
    public List<Category> categories;

    /**
     * Returns null for null input. Otherwise categories is never null: it stays empty when
     * "catList" is missing or has no entries.
     */
    public static CategoryGroup parse(JSONObject obj) {
        CategoryGroup group = null;
        if (obj != null) {
            group = new CategoryGroup();
            group.name = obj.optString("name");
            // Read as an int and left at 0 when the key is absent.
            group.selected = obj.optInt("isSelM");
            group.categories = new ArrayList<>();
            JSONArray catList = obj.optJSONArray("catList");
            if(catList != null && catList.length()>0){
                for(int i=0;i<catList.length();i++){
                    JSONObject catObj = catList.optJSONObject(i);
                    // An element that is not a JSON object gives a null catObj, and Category.parse
                    // turns that into a null entry in the list.
                    group.categories.add(Category.parse(catObj,group.name));
                }
            }
        }
        return group;
    }
}
