/*
 * Builds one selectable category from JSON, keeping its numeric id, its name and the name of the
 * group that owns it.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class Category {
    public String name;
    public int id;
    public String groupName;
    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean checked;


    /**
     * Returns null for a null object; missing keys give id 0 and an empty name.
     */
    public static Category parse(JSONObject obj,String groupName) {
        Category category = null;
        if (obj != null) {
            category = new Category();
            category.id = obj.optInt("cId");
            category.name = obj.optString("cName");
            category.groupName = groupName;
        }
        return category;
    }
}
