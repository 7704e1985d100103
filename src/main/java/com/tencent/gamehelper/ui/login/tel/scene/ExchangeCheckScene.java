/*
 * Describes the request that checks a phone number before a change. It gives the
 * DeprecatedNetScene base the "/user/telexchangecheck" command and the number as its only
 * parameter. TelCheckActivity opens the bind screen only when this request succeeds.
 */
package com.tencent.gamehelper.ui.login.tel.scene;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeCheckScene extends DeprecatedNetScene {

    private String telNum;

    public ExchangeCheckScene(String telNum) {
        this.telNum = telNum;
    }

    @Override
    public String getSceneCmd() {
        return "/user/telexchangecheck";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", telNum);
        return map;
    }

    @Override
    protected int onNetEnd(int errCode, int serCode, String strMsg, JSONObject jsonObj) {
        // Always returns 0 without reading the response, so success or failure is judged only in
        // the caller's scene callback.
        return 0;
    }
}
