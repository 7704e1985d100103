package com.tencent.gamehelper;

import com.tencent.gamehelper.global.GlobalPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's temporary PUBG role as the server last gave it (PubgTmpRoleScene), kept in the
 * preferences under "pubg_tmp_role_&lt;userId&gt;" as a JSON object.
 */
public final class RoleInfoHelper {

    private RoleInfoHelper() {
    }

    /** Stores the role; a null roleId removes it. */
    public static void updatePubgTmpRole(String userId, String roleId, String roleName, String roleIcon, String originalRoleId) {
        String key = "pubg_tmp_role_" + userId;
        if (roleId == null) {
            GlobalPrefs.getInstance().remove(key);
            return;
        }
        JSONObject role = new JSONObject();
        try {
            role.put("roleId", roleId);
            role.put("roleName", roleName);
            role.put("roleIcon", roleIcon);
            role.put("originalRoleId", originalRoleId);
        } catch (JSONException e) {
            return;
        }
        GlobalPrefs.getInstance().putString(key, role.toString());
    }
}
