package com.tencent.gamehelper.utils;

import com.tencent.bible.vangogh.ImageOptions;

/** Image load options that several views share. */
public class ImageOptionsUtil {
    /** The plain load: no placeholder, the loader's own defaults. */
    public static final ImageOptions defaultOptions = new ImageOptions();
}
