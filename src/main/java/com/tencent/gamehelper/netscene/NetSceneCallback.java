package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

/**
 * End of a scene: result and return code (both 0 on success), message, the reply's JSON and the
 * object the caller attached to the scene.
 */
public interface NetSceneCallback {
    void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg);
}
