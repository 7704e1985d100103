/*
 * Receives the create-order network result and hands it, along with this object's retry counter,
 * to a PkgOrderTask that runs on the fragment activity's UI thread.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.gamehelper.netscene.NetSceneCallback;

import org.json.JSONObject;

class PkgOrderCallback implements NetSceneCallback {

    final PkgRandomFragment fragment;

    /**
     * One instance per fragment, so this count carries across repeated sendPkg calls.
     */
    volatile int retryCount;

    PkgOrderCallback(PkgRandomFragment fragment) {
        this.fragment = fragment;
        retryCount = 0;
    }

    @Override
    public void onNetEnd(int scene, final int errCode, final String errMsg, final JSONObject responseJson, Object extParams) {
        fragment.activity.runOnUiThread(new PkgOrderTask(this, scene, errCode, responseJson, errMsg));
    }
}
