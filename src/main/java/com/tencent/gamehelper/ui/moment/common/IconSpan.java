/*
 * Draws a small icon, from a URL or a skin drawable, inline in text in place of its characters,
 * and shows a tip popup when the icon is released. The constructor picks a cached drawable, a skin
 * resource or a network load, and sets the bounds. getSize and draw read those bounds to reserve
 * width and to center the icon vertically. A bitmap that arrives from the network replaces the
 * drawable, is sized by applyBounds and is stored in the shared emoji cache under the URL.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.vangogh.EmptyCallback;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class IconSpan extends ReplacementSpan implements PressableSpanCallback {

    /**
     * Chainable options; unless both width and height are set, the icon becomes a square of the
     * sizeRes dimension.
     */
    public static class Style {
        Integer width = null;
        Integer height = null;
        int sizeRes = BaseUiResources.BaseDimens.t5;
        int iconRes = BaseUiResources.DrawableRes2.skin_vip_icon;
        int marginStart = 0;
        int marginEnd = 0;
        boolean popupBelow;

        public Style() {
        }

        public Style setWidth(int width) {
            this.width = width;
            return this;
        }

        public Style setHeight(int height) {
            this.height = height;
            return this;
        }

        public Style setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Style setPopupBelow(boolean below) {
            this.popupBelow = below;
            return this;
        }
    }

    private Integer width = null;
    private Integer height = null;
    private boolean loading = true;
    private Drawable drawable = null;
    private String url;
    private int size;
    private Style style = new Style();
    private Context context;
    private String tipText;

    public IconSpan(Context context, String iconUrl, String tipText, Style style) {
        if (style != null) {
            this.style = style;
        }
        this.context = context;
        this.url = iconUrl;
        this.tipText = tipText;
        this.width = this.style.width;
        this.height = this.style.height;
        this.size = context.getResources().getDimensionPixelSize(this.style.sizeRes);
        // The emoji cache is checked first, keyed by URL, so a drawable stored by an earlier
        // setDrawable is reused.
        this.drawable = EmojiManager.getInstance().getDrawable(url);
        // With no URL and no fallback resource the constructor stops here, without setting bounds
        // on whatever the cache returned.
        if (TextUtils.isEmpty(iconUrl) && this.style.iconRes == 0) {
            return;
        }

        if (TextUtils.isEmpty(iconUrl) && this.style.iconRes != 0) {
            this.drawable = SkinResources.getDrawable(context, this.style.iconRes);
            loading = true;
        } else {
            loading = false;
        }

        if (this.drawable != null) {
            if (height != null && width != null) {
                // Icons taller than the size limit shrink and keep their aspect ratio; e.g. 60x40
                // with size 20 becomes 30x20. Integer division truncates the width.
                if (height > size) {
                    width = width * size / height;
                    height = size;
                }
                drawable.setBounds(0, 0, width, height);
            } else {
                drawable.setBounds(0, 0, size, size);
            }
        }

        if (loading || drawable == null) {
            loadImage();
        }
    }

    /**
     * Sizes a loaded drawable from the style's width and height, scaled to the size limit as in
     * the constructor, or else from the drawable's own intrinsic size rather than a square.
     */
    private void applyBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (height != null && width != null) {
            if (height > size) {
                width = width * size / height;
                height = size;
            }
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * The bitmap comes back through a callback; only a non-null bitmap replaces the drawable, so a
     * failed load keeps the current one.
     */
    private void loadImage() {
        ImageRequests.loadBitmap(url, new EmptyCallback<Bitmap>() {
            @Override
            public void onResourceReady(String s, Bitmap bitmap) {
                if (bitmap != null) {
                    setDrawable(new BitmapDrawable(bitmap), true);
                }
            }
        });
    }

    public Drawable getDrawable() {
        Drawable drawable = this.drawable;
        return drawable;
    }

    @Override
    public void onPress(View widget, Rect frame) {
    }

    @Override
    public void setPressed(boolean pressed) {
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        // The paint's font metrics are copied unchanged, so the icon adds no height of its own to
        // the line; the width is the right bound plus both margins.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        return rect.right + style.marginStart + style.marginEnd;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();
        // Centers the icon between top and bottom; e.g. a line from 0 to 40 and an icon 20 high
        // give transY 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;

        canvas.translate(x + style.marginStart, transY);
        drawable.draw(canvas);

        canvas.restore();
    }

    /**
     * Bitmaps get bounds from applyBounds, while other drawables keep their own; either way the
     * drawable is cached under this span's URL.
     */
    public void setDrawable(Drawable drawable, boolean fromNetwork) {
        if (drawable == null) {
            return;
        }
        this.drawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            applyBounds((BitmapDrawable) drawable);
        }
        EmojiManager.getInstance().putDrawable(url, drawable);
        loading = false;
    }

    /**
     * Shows the tip only when there is tip text. With popupBelow, the popup's x offset is the
     * touched frame's left edge and its y offset is minus the gap between the frame's bottom and
     * the widget's bottom.
     */
    @Override
    public void onRelease(View widget, Rect frame) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        MedalTipPopup tipPopup = new MedalTipPopup(context, tipText);
        if (style.popupBelow) {
            int xoff = frame.left;
            int yoff = -(widget.getHeight() - frame.bottom);
            tipPopup.show(widget, xoff, yoff);
        } else {
            tipPopup.show(widget);
        }
    }
}
