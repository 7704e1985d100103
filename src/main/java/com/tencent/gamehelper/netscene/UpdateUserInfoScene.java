/*
 * Updates sex, nickname and signature through /user/updateuserinfo. On success, onNetEnd sends an
 * AppContactInfoScene for the same userId through SceneCenter to fetch the updated contact. On
 * failure it may show the error message as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserInfoScene extends DeprecatedNetScene {
    public UpdateUserInfoScene(int sex, String nickname, String signature) {
        params.put("userId", AccountMgr.getInstance().getPlatformAccountInfo().accessToken);
        params.put("sex", sex);
        params.put("nickname", nickname);
        params.put("signature", signature);
    }

    @Override
    public String getSceneCmd() {
        return "/user/updateuserinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errMsg, JSONObject data) {
        if (type == 0 && errCode == 0) {
            // A per-user flag of 1 is stored under USER_OPEN_VEST_FLAG_ plus the userId value, but
            // only when a vestFlag parameter is present.
            if (params.containsKey("vestFlag")) {
                GlobalPrefs.getInstance().putInt("USER_OPEN_VEST_FLAG_" + params.get("userId"), 1);
            }

            // The userId parameter holds the access token set in the constructor, so it must be a
            // numeric string for Long.valueOf. Otherwise a NumberFormatException leaves onNetEnd.
            long userId = Long.valueOf("" + params.get("userId"));
            AppContactInfoScene scene = new AppContactInfoScene(userId);
            SceneCenter.getInstance().send(scene);
        } else {
            // The toast is skipped when the reply carries a non-zero popup value.
            if (data == null || data.optInt("popup") == 0) {
                TGTToast.showToast("" + errMsg);
            }
        }
        return 0;
    }

    private Map<String, Object> params = new HashMap<String, Object>();
}
