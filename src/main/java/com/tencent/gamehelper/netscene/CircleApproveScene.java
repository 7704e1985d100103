/*
 * Sends a decision on a circle join request under "/circle/approve" and ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleApproveScene extends DeprecatedNetScene {

    private Map<String, Object> params = new HashMap<>();

    public CircleApproveScene(int gameId, long cleId, long uid, boolean allow, String reason) {
        params.put("gameId", gameId);
        params.put("cleId", cleId);
        params.put("applyId", uid);
        // The uid argument is sent as applyId, and the verdict is coded 1 for allow and 2 for
        // refuse.
        params.put("result", allow? 1 : 2);
        // A null or empty reason is sent as an empty string, so the "reason" key is always
        // present.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        } else {
            params.put("reason", "");
        }
    }

    @Override
    public String getSceneCmd() {
        return "/circle/approve";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int j, String msg, JSONObject object) {
        return 0;
    }
}
