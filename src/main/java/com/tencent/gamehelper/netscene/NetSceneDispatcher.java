/*
 * Singleton that keeps an optional api host override and a SceneCallback; send and dispatch both
 * pass the scene to SceneCenter, and the callback is only stored and handed back here.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ApiConfig;
import com.tencent.gamehelper.netscene.base.NetScene;

/**
 * Base url of the deprecated scenes and the app's handler of their error codes; sends through
 * SceneCenter.
 */
public class NetSceneDispatcher {
    private static final NetSceneDispatcher INSTANCE = new NetSceneDispatcher();

    private String apiHost;
    private SceneCallback sceneCallback;

    public static NetSceneDispatcher getInstance() {
        return INSTANCE;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getBaseUrl() {
        // A null or empty override falls back to ApiConfig.getApiHost(), so setApiHost(null)
        // restores the default.
        return TextUtils.isEmpty(apiHost) ? ApiConfig.getApiHost() : apiHost;
    }

    public void setCallback(SceneCallback callback) {
        sceneCallback = callback;
    }

    public SceneCallback getSceneCallback() {
        return sceneCallback;
    }

    public void send(NetScene scene) {
        SceneCenter.getInstance().send(scene);
    }

    public void dispatch(NetScene scene) {
        send(scene);
    }
}
