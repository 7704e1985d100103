/*
 * Sends folder and cacheVersion to "/game/getbuttoncache"; onNetEnd reads no response data, only
 * logs errorMsg when code or subCode is non-zero, and always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.LogUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ButtonCacheScene extends DeprecatedNetScene {
    /**
     * Filled once in the constructor and returned unchanged by getRequestParams, so every send of
     * this instance carries the same values.
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    public ButtonCacheScene(String folder, int cacheVersion) {
        params.put("folder", folder);
        params.put("cacheVersion", cacheVersion);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int code, int subCode, String errorMsg, JSONObject jsonObject) {
        if(code != 0 || subCode != 0){
            LogUtil2.log(errorMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getbuttoncache";
    }
}
