/*
 * Shared vangogh ImageOptions presets: a light-gray placeholder, the same placeholder with RGB_565
 * bitmaps, and one with fade-in off. The fields are public and non-final, and every caller gets
 * the same instances.
 */
package com.tencent.gamehelper.imagesave;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class ImageOptionPresets {
    public static com.tencent.bible.vangogh.ImageOptions placeholderOptions = new com.tencent.bible.vangogh.ImageOptions().defaultDrawable(new ColorDrawable(Color.LTGRAY));
    public static com.tencent.bible.vangogh.ImageOptions rgb565Options = new com.tencent.bible.vangogh.ImageOptions().bitmapConfig(Bitmap.Config.RGB_565).defaultDrawable(new ColorDrawable(Color.LTGRAY));
    public static com.tencent.bible.vangogh.ImageOptions noFadeOptions = new com.tencent.bible.vangogh.ImageOptions().fadeIn(false);

    private static com.tencent.bible.vangogh.ImageOptions cachedOptions;

    /**
     * Lazily creates one default ImageOptions and returns that same instance on later calls.
     */
    public static com.tencent.bible.vangogh.ImageOptions getOptions() {
        if (cachedOptions == null) {
            cachedOptions = new com.tencent.bible.vangogh.ImageOptions();
        }
        return cachedOptions;
    }
}
