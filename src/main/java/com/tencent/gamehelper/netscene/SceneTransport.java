package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.netscene.base.NetScene;

/**
 * Carries a scene to its url and hands the reply back to the scene.
 */
public interface SceneTransport {
    /** Posts the scene's body. */
    void sendRequest(String url, NetScene scene, boolean flag);

    /** Sends the scene without a body. */
    void sendRequest(String url, NetScene scene);
}
