/*
 * Loads a friend's moment home page from /moment/home and caches the result. On success the data
 * object is parsed into a MomentPersonalData for the friend and saved. Its background is then
 * copied onto the friend's stored contact, and the config sub-object is saved as JSON text in
 * default prefs. friendUserId is kept in a field because onNetEnd needs it once the reply arrives.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.MomentPersonalStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取朋友主页面配置信息
 */
public class MomentHomeScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();
    private long friendUserId;

    public MomentHomeScene(long userId, long friendUserId, int gameId, int scene) {
        this.friendUserId = friendUserId;
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        params.put("gameId", gameId);
        params.put("scene", scene);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/home";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int code, String msg, JSONObject json) {
        if (type == 0 && code == 0) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // The friend id is passed as a string, so the personal record is keyed by its text
                // form, e.g. 42 becomes "42".
                MomentPersonalData casData = MomentPersonalData.initFromJson(data, String.valueOf(friendUserId));
                if (casData != null) {
                    MomentPersonalStorage.getInstance().addOrUpdate(casData);
                    // The background is copied only into contacts already known locally; no new
                    // contact is created.
                    // The page's scenes end on several threads and each writes the whole contact back, so
                    // its read and write go under one lock (else one scene's write undoes another's).
                    synchronized (AppContactStorage.getInstance()) {
                        AppContact contact = AppContactManager.getInstance().getAppContact(friendUserId);
                        if (contact != null) {
                            contact.f_bgPicUrl = casData.f_background;
                            AppContactStorage.getInstance().addOrUpdate(contact);
                        }
                    }
                }
                
                // Overwrites the single shared moment_config_params entry each time, so the most
                // recently loaded page decides the config; it is written even when parsing the
                // personal data gave null.
                PrefsHelper.getDefault().putString2("moment_config_params", data.optJSONObject("config").toString());
            }
        }
        return 0;
    }
}
