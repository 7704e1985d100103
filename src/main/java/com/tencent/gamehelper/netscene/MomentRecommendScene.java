/*
 * Builds a /moment/cirrecomoments request from the game, user, circle and paging arguments, an
 * apiVersion pref and an ad index. The reply is not handled locally, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.GlobalPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentRecommendScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public MomentRecommendScene(int gameId, long lastRecoId, long myUserId, long friendUserId, String circleid, String start, String offset, int adIndex) {
        params.put("gameId", gameId);
        params.put("flag", lastRecoId);
        params.put("fromId", myUserId);
        params.put("fromIds", circleid);
        params.put("fromTime", friendUserId);
        // TextUtils.isEmpty is true for both null and "", so page and lastflag are sent only when
        // they hold text, and a request without them carries no paging keys.
        if (!TextUtils.isEmpty(start)) {
            params.put("page", start);
        }
        if (!TextUtils.isEmpty(offset)) {
            params.put("lastflag", offset);
        }

        // The flag comes from GlobalPrefs here, while ClubMainPageScene reads the same key through
        // PrefsHelper; only the exact value 1 yields apiVersion 1.
        params.put("apiVersion", GlobalPrefs.getInstance().getInt("MOMENT_UI_TYPE") == 1 ? 1 : 0);
        params.put("adIndex", adIndex);
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/cirrecomoments";
    }
}
