/*
 * Callback that receives a JSON result together with a DeprecatedNetScene instance.
 */
package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

public interface SceneCallback {
    void onResult(JSONObject data, DeprecatedNetScene netScene);
}
