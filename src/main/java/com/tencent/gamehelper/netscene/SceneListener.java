/*
 * Callback base for request events whose methods default to empty bodies, so a subclass overrides
 * only the ones it needs. SceneCenter calls onRequestStart just before sending.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.NetScene;

public abstract class SceneListener {
    public void onRequestStart(String cmd, NetScene scene) {
    }

    public void onSceneSuccess(String cmd, int errCode, String errMsg, Object data) {
    }

    public void onSceneFailure(String cmd, int errCode, String errMsg, Object data) {
    }
}
