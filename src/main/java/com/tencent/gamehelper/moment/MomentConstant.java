/*
 * Enumerates four media sources, photo, album, recording and local video, each pairing an int code
 * 1 to 4 with a display label.
 */
package com.tencent.gamehelper.moment;

public class MomentConstant {
    public static enum Media {
        PHOTO(1, "拍照"),
        ALBUM(2, "从手机相册选取"),
        RECORD(3, "摄像"),
        LOCAL_VIDEO(4, "本地视频");

        String label;
        int code;

        Media(int code, String label) {
            this.label = label;
            this.code = code;
        }
    }
}
