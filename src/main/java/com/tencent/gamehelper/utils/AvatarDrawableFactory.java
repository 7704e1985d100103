/*
 * Builds placeholder avatars, one per contact, from a shared singleton. Each createDrawable call
 * and its two aliases returns a new LetterDrawable, which draws a filled circle sized to its
 * bounds with the text centred on it; its colour comes from the id. preload only warms the image
 * cache for a url and leaves any avatar drawable untouched.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.bible.vangogh.EmptyCallback;

/**
 * Avatars for contacts without a picture: a coloured circle with the name's text in white. The
 * colour is picked by the id, so one contact always gets the same colour.
 */
public class AvatarDrawableFactory {

    private static final int[] COLORS = {0xFF4A90E2, 0xFF50B86C, 0xFFF5A623, 0xFFE35D5B, 0xFF9B59B6, 0xFF1ABC9C};
    private static volatile AvatarDrawableFactory instance;

    public static AvatarDrawableFactory getInstance() {
        if (instance == null) {
            synchronized (AvatarDrawableFactory.class) {
                if (instance == null) {
                    // The instance field is volatile, so the second null check inside the lock
                    // never sees a half-built object, and two first callers cannot create two
                    // factories.
                    instance = new AvatarDrawableFactory();
                }
            }
        }
        return instance;
    }

    private AvatarDrawableFactory() {
    }

    /** A width x height avatar showing text, coloured by id. */
    public Drawable createDrawable(String text, int width, int height, long id) {
        // The remainder is taken before Math.abs, so a negative id still gives an index from 0 to
        // 5: for id -7, -7 % 6 is -1 and abs gives 1, the second colour.
        return new LetterDrawable(text == null ? "" : text, width, height, COLORS[(int) (Math.abs(id % COLORS.length))]);
    }

    public Drawable createAvatar(String text, int width, int height, long id) {
        return createDrawable(text, width, height, id);
    }

    public Drawable createLetterAvatar(String text, int width, int height, long id) {
        return createDrawable(text, width, height, id);
    }

    /** Loads the picture at url into the image cache, so that it shows at once later. */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageRequests.loadBitmap(url, new EmptyCallback<Bitmap>());
        }
    }

    private static final class LetterDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;
        private final int width;
        private final int height;

        LetterDrawable(String text, int width, int height, int color) {
            this.text = text;
            this.width = width;
            this.height = height;
            circlePaint.setColor(color);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float size = Math.min(bounds.width(), bounds.height());
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2f, circlePaint);
            // Empty text counts as one character, so the text size below never divides by 1.
            int textCount = Math.max(1, text.length());
            // The text shrinks as it gets longer: one character is half the circle's diameter
            // (size / 2), two are a third (size / 3), and three or more are size / 3.2.
            textPaint.setTextSize(size / (textCount > 2 ? 3.2f : textCount + 1f));
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs sit centred on the circle's centre.
            float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, bounds.exactCenterX(), y, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            // The intrinsic size is only what the constructor was given; draw always follows the
            // actual bounds.
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The circle leaves the corners of its bounds unpainted, so the drawable is never
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
