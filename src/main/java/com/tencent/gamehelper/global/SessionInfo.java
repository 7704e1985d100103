package com.tencent.gamehelper.global;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;

/**
 * The signed-in session as the role page reads it: the area of the current role and the
 * platform account's user id and open id (AccountMgr holds them).
 */
public class SessionInfo {
    private static final SessionInfo instance = new SessionInfo();

    public static SessionInfo getInstance() {
        return instance;
    }

    /** The current role's area, 0 without a role. */
    public int getAreaId() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        return role != null ? role.f_areaId : 0;
    }

    public String getUserId() {
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        return info != null ? info.userId : null;
    }

    public String getOpenId() {
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        return info != null ? info.openId : null;
    }
}
