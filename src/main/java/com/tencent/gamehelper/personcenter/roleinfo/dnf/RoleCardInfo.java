/*
 * Plain holder for a role card response, with a factory that builds it from JSON. parse returns
 * null for null input, so callers can treat a null result as "no card". Top-level string fields
 * default to "" when absent. The link texts and button JSON come from a nested "urlInfo" object.
 */
package com.tencent.gamehelper.personcenter.roleinfo.dnf;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleCardInfo {

    public String roleSmallIcon;
    public String roleName;
    public String number;
    public String roleLargeIcon;
    public String prefix;
    public String middle;
    public String suffix;
    public String leftUrl;
    public String rightUrl;
    public JSONObject buttonInfo;

    /**
     * For example, {"roleName":"A"} with no urlInfo gives roleName "A" and every other top-level
     * string "". In that case leftUrl, rightUrl and buttonInfo stay null.
     */
    public static RoleCardInfo parse(JSONObject jsonObject) {
        RoleCardInfo item = new RoleCardInfo();
        if (jsonObject != null) {
            item.roleSmallIcon = jsonObject.optString("roleSmallIcon", "");
            item.roleName = jsonObject.optString("roleName", "");
            item.number = jsonObject.optString("number", "");
            item.roleLargeIcon = jsonObject.optString("roleLargeIcon", "");
            item.prefix = jsonObject.optString("prefix", "");
            item.middle = jsonObject.optString("middle", "");
            item.suffix = jsonObject.optString("suffix", "");
            JSONObject json = null;
            try {
                // getJSONObject throws when "urlInfo" is missing or is not an object. The
                // exception is caught and logged, json stays null, and the card is still returned.
                json = jsonObject.getJSONObject("urlInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                item.leftUrl = json.optString("left", "");
                item.rightUrl = json.optString("right", "");
                // This stays null when "button" is absent, and callers use that null to hide the
                // gift entry and disable its click.
                item.buttonInfo = json.optJSONObject("button");
            }
        } else {
            item = null;
        }
        return item;
    }

}
