/*
 * Describes the request that unbinds a phone number. It gives the DeprecatedNetScene base the
 * "/user/telunbind" command and the number as its only parameter.
 */
package com.tencent.gamehelper.ui.login.tel.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解绑手机号码
 */
public class UnbindTelScene extends DeprecatedNetScene {

    private String telNum;

    public UnbindTelScene(String telNum) {
        this.telNum = telNum;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telunbind";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", telNum);
        return map;
    }

    @Override
    protected int onNetEnd(int errCode, int serCode, String strMsg, JSONObject jsonObj) {
        // Always returns 0 without reading the response. TelCheckActivity clears the stored number
        // in its own callback when errCode is 0.
        return 0;
    }
}
