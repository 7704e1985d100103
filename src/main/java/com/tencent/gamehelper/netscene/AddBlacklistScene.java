/*
 * Asks the server to blacklist a friend for the logged-in platform account. The constructor reads
 * the account once and fills the map that getRequestParams returns. On a result whose error code
 * and error type are both 0, onNetEnd stores a local friendship row of type 2 that links the
 * friend to this account.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.AppFriendShipStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddBlacklistScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    private long platformUserId;

    private long friendUserId;

    public AddBlacklistScene(long friendUserId) {
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Precondition: accessToken must hold a decimal long, or Long.valueOf throws
        // NumberFormatException inside the constructor; the same token string is also sent as
        // userId.
        this.platformUserId = Long.valueOf(loginInfo.accessToken);
        this.friendUserId = friendUserId;
        params.put("userId", loginInfo.accessToken);
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/addblacklist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errType, String errMsg, JSONObject data) {
        if (0 == errCode && errType == 0) {
            AppFriendShip appFriendShip = new AppFriendShip();
            appFriendShip.f_userId = friendUserId;
            appFriendShip.f_belongToUserId = platformUserId;
            appFriendShip.f_type = 2;
            AppFriendShipStorage.getInstance().addOrUpdate(appFriendShip);
        }
        return 0;
    }
}
