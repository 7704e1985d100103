package com.tencent.bible.vangogh;

/** {@link ImageOptions} under the name some callers use. */
public class ImageLoadOptions extends ImageOptions {
}
