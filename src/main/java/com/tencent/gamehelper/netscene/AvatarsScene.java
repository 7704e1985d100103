/*
 * Fetches a friend's avatar list, in small and original URLs, from /user/avatars and stores the
 * returned array as JSON text in that friend's contact record. Any exception during handling is
 * printed and the hook still returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.storage.AppContactStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvatarsScene extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public AvatarsScene(String strFriendUserId) {
        requestParams.put("friendUserId", strFriendUserId);
        requestParams.put("types", "smallUrl,originUrl");
        requestParams.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/user/avatars";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
        try {
            if (type == 0 && errCode == 0) {
                // It starts as an empty array, so if reading "data" throws, the contact's avatars
                // are stored as "[]".
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonArray = responseJson.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        jsonArray.getJSONObject(0).optString("smallUrl");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The constructor stored friendUserId as a String, so this cast holds for every
                // instance.
                long lUserId = JsonUtil.toLong((String) requestParams.get("friendUserId"));
                // The page's scenes end on several threads and each writes the whole contact back, so
                // its read and write go under one lock (else one scene's write undoes another's).
                synchronized (AppContactStorage.getInstance()) {
                    // An existing contact is loaded so that its other fields survive the update. A
                    // new one is created only when none is found.
                    AppContact contact = AppContactManager.getInstance().getAppContact(lUserId);
                    if (contact == null) {
                        contact = new AppContact();
                    }
                    contact.f_userId = lUserId;
                    contact.f_avatars = jsonArray.toString();
                    AppContactStorage.getInstance().addOrUpdate(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
