/*
 * Net scene for the "/user/telauthcheck" command that always sends a message and adds a phone
 * number when one is given.
 */
package com.tencent.gamehelper.ui.account.deactive.scene;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TelAuthCheckScene extends DeprecatedNetScene {

    private String telNum;
    private String message;

    public TelAuthCheckScene(String telNum, String message) {
        this.telNum = telNum;
        this.message = message;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telauthcheck";
    }

    @Override
    protected int onNetEnd(int errorCode, int subErrCode, String errMsg, JSONObject resultJson) {
        // Returns 0 without reading the response.
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Example: a null or "" telNum sends only message, while a non-empty telNum sends both
        // telNum and message. The message is put in both branches, even when it is null.
        if(!TextUtils.isEmpty(telNum)) {
            params.put("telNum", telNum);
            params.put("message", message);
        } else {
            params.put("message", message);
        }
        return params;
    }
}
