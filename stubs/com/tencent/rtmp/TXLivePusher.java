package com.tencent.rtmp;

import android.content.Context;

/**
 * Stand-in for the Tencent live video SDK (com.tencent.rtmp). Screen capture and streaming (a device and an encoder) are not rebuilt:
 * the pusher only keeps its state, so the app's screens run, and sends no video.
 */
public class TXLivePusher {
    private static final int[] SDK_VERSION = {0, 0, 0};

    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private String url;
    private boolean capturing;
    private boolean pushing;
    private boolean paused;

    public TXLivePusher(Context context) {
    }

    public static int[] getSDKVersion() {
        return SDK_VERSION.clone();
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startScreenCapture() {
        capturing = true;
    }

    public void stopScreenCapture() {
        capturing = false;
    }

    public int startPusher(String url) {
        this.url = url;
        pushing = true;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    /** A paused pusher goes on pushing: the pause image instead of the screen. */
    public void pausePusher() {
        paused = pushing;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }
}
