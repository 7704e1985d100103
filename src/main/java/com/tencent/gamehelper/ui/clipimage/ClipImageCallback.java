package com.tencent.gamehelper.ui.clipimage;

/**
 * Told of a picture that was picked and cropped: the picker's mode and the cropped file's path.
 * Implementations override onImageClipped or onClipped (the picker calls onImageClipped, which
 * hands on to onClipped).
 */
public interface ClipImageCallback {

    default void onImageClipped(int mode, String path) {
        onClipped(mode, path);
    }

    default void onClipped(int mode, String path) {
    }
}
