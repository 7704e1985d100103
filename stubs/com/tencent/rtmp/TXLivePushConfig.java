package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent live video SDK (com.tencent.rtmp): a pusher's settings, kept as set.
 */
public class TXLivePushConfig {
    public int hardwareAcceleration;
    public int videoResolution;
    public boolean autoAdjustBitrate = true;
    public int videoBitrate;
    public int customModeType;
    public int pauseTime;
    public int pauseFps;
    public Bitmap pauseImg;
    public int pauseFlag;

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }
}
