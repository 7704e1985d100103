/*
 * Wraps a JSON object and, when it has a "param" key, parses that value's text as a nested object
 * and sets groupLiving when the nested "groupLiving" is 1.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupLivingInfo
{
    public String title;
    public JSONObject json;
    public JSONObject paramJson;
    public boolean groupLiving;

    public GroupLivingInfo()
    {

    }

    public GroupLivingInfo(JSONObject json)
    {
        this.json = json;
        try {
            if (this.json.has("param")) {
                // Invalid param text is only logged, leaving paramJson null and groupLiving false.
                paramJson = new JSONObject(this.json.optString("param"));
                groupLiving = paramJson.optInt("groupLiving") == 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
