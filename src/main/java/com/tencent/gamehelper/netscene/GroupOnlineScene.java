/*
 * Sets the online state of roles in a group under "/game/setgrouponline" and, on success, stores
 * the group from the reply as a contact. Credentials come from the platform account when the scene
 * is built. The group id is kept so the reply can be completed before parsing.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupOnlineScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long groupId;

    public GroupOnlineScene(String roleIds, long groupId, int online, int type, int gameId, long subGroupId, int useBind) {

        // The account info is read without a null check, so a login must exist before this scene
        // is built.
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", loginInfo.accessToken);
        params.put("token", loginInfo.refreshToken);

        params.put("roleIds", roleIds);
        params.put("online", online);
        params.put("groupId", groupId);
        params.put("type", type);
        params.put("gameId", gameId);
        this.groupId = groupId;
        params.put("subGroupId", subGroupId);
        // useBind is sent under the key "force".
        params.put("force", useBind);
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/setgrouponline";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object) {

        if (i == 0 && j == 0 && object != null)
        {
            JSONObject jdata = object.optJSONObject("data");
            if (jdata != null) {
                try {
                    // If the reply omits groupId, the id from the constructor is added so that
                    // parseGroupContact sees one; a JSONException here is only printed, and
                    // parsing still goes on.
                    if (!jdata.has("groupId")) {
                        jdata.put("groupId", this.groupId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Contact contact = Contact.parseGroupContact(jdata);
                if (contact != null) {
                    ContactStorage.getInstance().addOrUpdate(contact);
                }
            }
        }
        return 0;
    }
}
