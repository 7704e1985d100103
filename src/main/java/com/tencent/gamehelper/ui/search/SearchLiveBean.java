/*
 * Builds a live search entry from JSON. The same object is also passed to HomePageFunction, and
 * the source is fixed to "live".
 */
package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.entity.HomePageFunction;

import org.json.JSONObject;

public class SearchLiveBean {
    public String name;
    public String desc;
    public String icon;
    public String source;
    public HomePageFunction function;

    public static SearchLiveBean parse(JSONObject obj) {
        // Stays null for a null object, so callers of parse receive null rather than an empty
        // bean.
        SearchLiveBean bean = null;
        if (obj != null) {
            bean = new SearchLiveBean();
            bean.icon = obj.optString("icon");
            bean.desc = obj.optString("desc");
            bean.name = obj.optString("name");
            bean.source = "live";
            bean.function = new HomePageFunction(obj);
        }
        return bean;
    }
}
