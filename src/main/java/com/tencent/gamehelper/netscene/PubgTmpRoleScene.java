/*
 * Fetches a user's temporary role from /steam/getpubgtmprole and stores it through RoleInfoHelper
 * under the requested user id. The id is kept in a field because onNetEnd needs it.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.RoleInfoHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PubgTmpRoleScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private String userId = "";

    public PubgTmpRoleScene(String userId) {
        params.put("userId", userId);
        this.userId = userId;
    }

    @Override
    public String getSceneCmd() {
        return "/steam/getpubgtmprole";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        // A failed reply or a null body leaves the stored role as it was.
        if (type == 0 && code == 0) {
            if (json != null) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // An empty data object, like a missing one below, clears the role by passing
                    // null for all four fields.
                    if (data.length() == 0) {
                        RoleInfoHelper.updatePubgTmpRole(userId,null,null,null,null);
                    } else {
                        // optString yields an empty string for absent fields, so a partial object
                        // stores blanks rather than nulls.
                        RoleInfoHelper.updatePubgTmpRole(userId,
                                data.optString("roleId"),
                                data.optString("roleName"),
                                data.optString("roleIcon"),
                                data.optString("originalRoleId"));
                    }
                } else {
                    RoleInfoHelper.updatePubgTmpRole(userId,null,null,null,null);
                }
            }
        }
        return 0;
    }
}
