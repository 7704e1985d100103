/*
 * Fetches one role's profile, parses the reply's data object into a Contact, and stores it through
 * ContactStorage, either adding it or updating the existing record.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取角色信息
 */
public class RoleInfoScene extends DeprecatedNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public RoleInfoScene(long roleId) {
        LoginInfo pInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a platform account the request is still built, with userId set to the string "0"
        // and an empty token.
        params.put("userId", pInfo != null ? pInfo.accessToken : "0");
        params.put("token", pInfo != null ? pInfo.refreshToken : "");
        params.put("roleId", roleId);
    }

    public RoleInfoScene(int gameId, long roleId) {
        // Chains to the role-only constructor first so the login and role fields are already set,
        // then adds gameId.
        this(roleId);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/roleinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject json) {
        if (errCode == 0 && subCode == 0) {
            JSONObject rootObj = json.optJSONObject("data");
            if (rootObj != null) {
                Contact contact = Contact.parseContact(rootObj);
                if (contact != null) {
                    ContactStorage.getInstance().addOrUpdate(contact);
                }
            }
        }
        // Returns 0 whatever errCode and subCode were; the contact is stored only when both are
        // zero and data parses to a non-null Contact.
        return 0;
    }

}
