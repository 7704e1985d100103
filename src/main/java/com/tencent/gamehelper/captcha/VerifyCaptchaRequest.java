/*
 * Builds the request that sends a solved captcha's ticket and randstr, together with the user id
 * and the held-back call's func and interface, to the /user/verifycaptcha command.
 */
package com.tencent.gamehelper.captcha;

import com.tencent.gamehelper.netscene.DeprecatedNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerifyCaptchaRequest extends DeprecatedNetScene {
    private Map<String, Object> requestParams = new HashMap<>();
    public VerifyCaptchaRequest(String userId, String ticket, String randstr, String func, String inter) {
        requestParams.put("userId", userId);
        requestParams.put("ticket", ticket);
        requestParams.put("randstr", randstr);
        // Concatenating with an empty string turns a null func or interface into the text "null"
        // instead of storing null.
        requestParams.put("func", "" + func);
        requestParams.put("interface", "" + inter);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/verifycaptcha";
    }
}
