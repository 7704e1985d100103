/*
 * Fetches the home-page cover button for the current game (/game/buttons with category 2 and
 * parentId 0) and caches it in GlobalPrefs under the user prefs key. Each getRequestParams call
 * builds new params from the current login. On a successful response, the first element of data is
 * stored whole if it has a non-empty icon; otherwise the cached entry is overwritten with an empty
 * string.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.account.LoginInfo;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页封面相关请求
 */
public class FrontCoverScene extends DeprecatedNetScene {

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        LoginInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without a login the request carries only gameId, category and parentId.
        if (info != null) {
            params.put("userId", info.accessToken);
            params.put("token", info.refreshToken);
        }
        params.put("gameId", GameEnv.getInstance().getGameId());
        params.put("category", 2);
        params.put("parentId", 0);
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String errorMsg, JSONObject responseJSON) {
        // A failed or null response leaves the cached cover untouched.
        if (type == 0 && errorCode == 0 && responseJSON != null) {
            JSONArray object = responseJSON.optJSONArray("data");
            // bClear is set by whichever check fails: missing data, an empty array, a first
            // element that is not an object, or an empty icon.
            boolean bClear = false;
            if (object != null) {
                if (object.length() > 0) {
                    JSONObject jsonObject = object.optJSONObject(0);
                    if (jsonObject != null) {
                        String icon = jsonObject.optString("icon");
                        if (!TextUtils.isEmpty(icon)) {
                            TLog.d("FrontCoverScene", "icon:" + icon);
                            GlobalPrefs.getInstance().putString(GlobalPrefs.getUserPrefsKey(), jsonObject.toString());
                        } else {
                            bClear = true;
                        }
                    } else {
                        bClear = true;
                    }
                } else {
                    bClear = true;
                }
            } else {
                bClear = true;
            }

            if (bClear) {
                GlobalPrefs.getInstance().putString(GlobalPrefs.getUserPrefsKey(), "");
                TLog.d("FrontCoverScene", "闪屏广告撤销了");
            }
        }

        // This is type itself, so it is 0 whenever the response was handled above.
        return type;
    }
}
