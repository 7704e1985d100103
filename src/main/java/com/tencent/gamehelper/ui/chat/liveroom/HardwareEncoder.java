package com.tencent.gamehelper.ui.chat.liveroom;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Whether the device can push live video with a hardware encoder: an H.264 encoder in Android's codec list. */
public class HardwareEncoder {

    public static boolean isSupported() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
