package com.tencent.gamehelper.utils;

import java.io.FileInputStream;

/**
 * ImageFileUtils' format check under the name the album uses.
 */
public final class ImageTypeUtil {

    private ImageTypeUtil() {
    }

    /** "jpg", "png", "gif", "bmp" or "unknown" from the file's first bytes; closes the stream. */
    public static String getImageExtension(FileInputStream fis) {
        return ImageFileUtils.getImageExtension(fis);
    }
}
