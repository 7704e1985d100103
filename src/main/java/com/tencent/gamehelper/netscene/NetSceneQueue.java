/*
 * A singleton holds a FIFO of scenes and a running flag; addScene starts next only when idle, and
 * each sent scene's callback is wrapped so its end calls next again.
 */
package com.tencent.gamehelper.netscene;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Sends scenes one at a time, in the order they were added: the next goes out when the one
 * before has reached its callback.
 */
public class NetSceneQueue {
    private static final NetSceneQueue INSTANCE = new NetSceneQueue();

    private final LinkedList<DeprecatedNetScene> queue = new LinkedList<>();
    private boolean running;

    public static NetSceneQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void addScene(DeprecatedNetScene scene) {
        queue.add(scene);
        if (!running) {
            next();
        }
    }

    private synchronized void next() {
        final DeprecatedNetScene scene = queue.poll();
        // running stays true while a scene is out and turns false once the queue is empty, so the
        // next addScene restarts the chain.
        running = scene != null;
        if (scene == null) {
            return;
        }
        final NetSceneCallback callback = scene.getCallback();
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                try {
                    if (callback != null) {
                        callback.onNetEnd(errCode, subCode, errMsg, jsonObject, callbackArg);
                    }
                } finally {
                    // In finally, so a throwing or absent callback still lets the next scene go.
                    next();
                }
            }
        });
        SceneCenter.getInstance().send(scene);
    }
}
