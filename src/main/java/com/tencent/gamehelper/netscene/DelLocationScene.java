/*
 * Asks the server to delete the signed-in user's stored location, sending only that user's id.
 * Nothing local changes on success. A failure shows the server's message as a toast, and onNetEnd
 * returns 0 either way.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelLocationScene extends DeprecatedNetScene {
    Map<String, Object> params;

    public DelLocationScene() {
        this.params = new HashMap();
        LoginInfo loginInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId is sent as the account's string value without parsing.
        this.params.put("userId", loginInfo.userId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/dellocation";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseData) {
        if (type == 0 && errCode == 0) {
            return 0;
        } else {
            TGTToast.showToast(errorMsg + "");
            return 0;
        }
    }
}
