/*
 * Sends a parameter map built by the caller to the report-wifi command. A successful reply becomes
 * 0, or -1 when it has no data object.
 */
package com.tencent.gamehelper.netscene;

import java.util.Map;

import org.json.JSONObject;

public class ReportWifiScene extends DeprecatedNetScene {
    private Map<String, Object> params;

    /**
     * Keeps the caller's map itself, not a copy, and getRequestParams returns that same object.
     */
    public ReportWifiScene(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String getSceneCmd() {
        return "/app/reportwifi";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject) {
        if (errCode == 0 && subCode == 0) {
            JSONObject data = jsonObject.optJSONObject("data");
            return data == null ? -1 : 0;
        }
        return errCode;
    }
}
