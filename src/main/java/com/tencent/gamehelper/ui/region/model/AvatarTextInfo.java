/*
 * Holds an avatar string and a text string read from a non-null JSON object; missing keys become
 * empty strings.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class AvatarTextInfo {
    public String avatar;
    public String text;

    public AvatarTextInfo(JSONObject obj) {
        avatar = obj.optString("avatar");
        text = obj.optString("text");
    }
}
