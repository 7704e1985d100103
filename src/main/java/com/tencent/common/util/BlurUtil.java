/*
 * Blurs a mutable ARGB_8888 copy and leaves the source untouched. Each of three rounds runs a
 * horizontal box pass into a scratch array, then a vertical pass back. The pixels are written back
 * into the copy at the end.
 */
package com.tencent.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/** A box blur of a bitmap, three passes, which comes close to a Gaussian blur. */
public final class BlurUtil {
    private BlurUtil() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // A null source or a radius below 1 returns the source itself, not a copy.
        if (source == null || radius < 1) {
            return source;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                // The window i-r..i+r is clamped to the line, and n counts only pixels inside it,
                // so edges average fewer: with r 2, i 0 averages 3 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // Alpha uses >>> so the sign bit isn't smeared; each channel, alpha included,
                    // is averaged on its own.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
    }
}
