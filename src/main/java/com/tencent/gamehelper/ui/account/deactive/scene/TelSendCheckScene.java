/*
 * Net scene for the "/user/telsendcheck" command. The no-argument constructor leaves telNum null,
 * so getRequestParams then returns null.
 */
package com.tencent.gamehelper.ui.account.deactive.scene;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TelSendCheckScene extends DeprecatedNetScene {

    private String telNum;

    public TelSendCheckScene() {}

    public TelSendCheckScene(String telNum) {
        this.telNum = telNum;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telsendcheck";
    }

    @Override
    protected int onNetEnd(int errorCode, int subErrCode, String errMsg, JSONObject resultJson) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // The map stays null unless telNum is non-empty, so an empty or null number yields null
        // rather than an empty map.
        Map<String, Object> params = null;
        if(!TextUtils.isEmpty(telNum)) {
            params = new HashMap<>();
            params.put("telNum", telNum);
        }
        return params;
    }
}
