/*
 * Describes one search result column, filled from a JSON object with optional keys. A missing
 * string key becomes empty and a missing number becomes 0. One constructor lets the caller's game
 * id override the one in the JSON.
 */
package com.tencent.gamehelper.ui.search;

import android.text.TextUtils;

import org.json.JSONObject;

public class SearchColumnBean {
    public String name;
    public String type;
    public String hint;
    public boolean hasMore;
    public String icon;
    public String gameName;
    public int gameId;
    public String desc;
    /** What the column's "more" hands to the result listener: a text and a number (0: none). */
    public String extStr;
    public int extra;

    public SearchColumnBean() {
    }

    /**
     * hasMore is true only when "more" is exactly the string "1". A value such as "true" or "2"
     * gives false.
     */
    public SearchColumnBean(JSONObject obj) {
        if (obj != null) {
            name = obj.optString("name");
            type = obj.optString("type");
            hint = obj.optString("hint");
            gameName = obj.optString("gameName");
            gameId = obj.optInt("gameId");
            desc = obj.optString("desc");
            icon = obj.optString("icon");
            hasMore = "1".equals(obj.optString("more"));
        }
    }

    /**
     * The game id passed in wins when it is 1 or more. For example, 0 or -1 falls back to the JSON
     * "gameId", and 7 is kept as 7.
     */
    public SearchColumnBean(JSONObject obj, int gameId) {
        if (obj != null) {
            name = obj.optString("name");
            type = obj.optString("type");
            hint = obj.optString("hint");
            gameName = obj.optString("gameName");
            if (gameId < 1) {
                this.gameId = obj.optInt("gameId");
            } else {
                this.gameId = gameId;
            }
            desc = obj.optString("desc");
            icon = obj.optString("icon");
            hasMore = "1".equals(obj.optString("more"));
        }
    }

    /**
     * Puts gameName directly in front of name with no separator. For example, "A" and "B" give
     * "AB". When gameName is null or empty, name is returned alone.
     */
    public String getDisplayName() {
        String result = name;
        if (!TextUtils.isEmpty(gameName)) {
            result = gameName + result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Includes only name, type and hasMore.
        return "SearchColumnBean{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", hasmore=" + hasMore +
                '}';
    }
}
