package com.tencent.gamehelper.ui.chat.pkg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.MoneyConfigRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.SceneCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Red packet settings per game. The last reply of /game/getmoneyconfig is kept in the preferences;
 * a game with none kept yet gets null and a request, so the packet screens open once it arrived.
 */
public class PkgConfigHelper {
    /** The key is the game id followed by this, which the chats check before they ask. */
    private static final String KEY = "PKG_MONEY_JSON";

    public static PkgConfig getConfig(int gameId) {
        return getConfig(gameId, null);
    }

    /** As {@link #getConfig(int)}; a request it starts runs arrived on the main thread once the settings are kept. */
    public static PkgConfig getConfig(int gameId, Runnable arrived) {
        String stored = PrefsHelper.getDefault().getString(gameId + KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                return PkgConfig.parse(new JSONObject(stored));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request(gameId, arrived);
        return null;
    }

    /** The name of the game's packet currency, "" while its settings are unknown. */
    public static String getCurrencyName(int gameId) {
        PkgConfig config = getConfig(gameId);
        return config == null ? "" : config.currencyName;
    }

    private static void request(final int gameId, final Runnable arrived) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        MoneyConfigRequest scene = new MoneyConfigRequest(role == null ? 0 : role.f_roleId, gameId);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject json, Object arg) {
                JSONObject data = json == null ? null : json.optJSONObject("data");
                if (errCode == 0 && subCode == 0 && data != null) {
                    PrefsHelper.getDefault().putString(gameId + KEY, data.toString());
                    if (arrived != null) {
                        new Handler(Looper.getMainLooper()).post(arrived);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
}
