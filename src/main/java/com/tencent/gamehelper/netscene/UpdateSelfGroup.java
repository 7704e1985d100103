/*
 * Renames a self-made group on the server, and after a successful response applies the new name
 * locally. The constructor stores roleId, groupId and groupName for use in onNetEnd. onNetEnd
 * looks up the cached contact for the group and the session for the group and role, sets the new
 * name on each one found, and writes it back through its storage.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateSelfGroup extends DeprecatedNetScene {

    private Map<String, Object> requestParams = new HashMap<>();

    private long roleId;

    private long groupId;

    private String groupName;


    public UpdateSelfGroup(long roleId, long groupId, String groupName) {
        requestParams.put("roleId", roleId);
        requestParams.put("groupId", groupId);
        requestParams.put("groupName", groupName);
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without login info, the userId key is omitted rather than sent as empty.
        if (loginInfo != null) {
            requestParams.put("userId", loginInfo.accessToken);
        }
        this.groupId = groupId;
        this.roleId = roleId;
        this.groupName = groupName;
    }
    @Override
    public String getSceneCmd() {
        return "/game/updateselfgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        // Local names change only when both error values are 0, so a failed rename leaves the
        // contact and session as they were.
        if (errType == 0 && errCode == 0) {
            ContactManager manager = ContactManager.getInstance();
            Contact contact = manager.getContact(groupId);
            SessionMgr sessionMgr = SessionMgr.getInstance();
            // The session is found by the group id and role id, with 0 as the first argument.
            Session session = sessionMgr.getSession(0, groupId, roleId);
            // The contact and the session are updated independently, and either one may be missing
            // without affecting the other.
            if (null != contact) {
                contact.f_roleName = groupName;
                ContactStorage contactStorage = ContactStorage.getInstance();
                contactStorage.update(contact);
            }
            if (null != session) {
                session.f_roleName = groupName;
                SessionStorage sessionStorage = SessionStorage.getInstance();
                sessionStorage.update(session);
            }
        }
        return 0;
    }
}
