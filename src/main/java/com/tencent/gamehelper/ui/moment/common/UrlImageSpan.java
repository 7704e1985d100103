/*
 * Shows an image from a URL inline in a TextView in place of its characters, with a placeholder
 * drawable until the image arrives. The constructor takes a drawable from the emoji cache or else
 * the style's placeholder, sizes it from the URL's w and h query parameters or as a square of the
 * sizeRes dimension, and starts a load when nothing was cached. When the bitmap arrives,
 * setDrawable sizes it, caches it under the URL and resets the TextView's text so the layout is
 * rebuilt at the new size.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.tencent.bible.vangogh.EmptyCallback;
import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.ui.chat.emoji.EmojiManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class UrlImageSpan extends ReplacementSpan {
    /**
     * Defaults to a square of the t3 dimension, the moment_hot placeholder and no margins.
     */
    public static class Style {
        Integer width = null;
        Integer height = null;
        int sizeRes = ResourceIds.AppResources.DimenRes.t3;
        int iconRes = ResourceIds.AppResources.DrawableRes2.moment_hot;
        int marginStart = 0;
        int marginEnd = 0;

        public Style() {
        }

        public Style setSizeRes(int sizeRes) {
            this.sizeRes = sizeRes;
            return this;
        }

        public Style setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Style setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }
    }

    private static final String TAG = UrlImageSpan.class.getSimpleName();

    private Integer width = null;
    private Integer height = null;
    private boolean loading = true;
    private Drawable drawable = null;
    /**
     * Kept so that setDrawable can reset its text once an image has loaded.
     */
    private TextView textView;
    private String url;
    private int size;
    private Style style = new Style();

    public UrlImageSpan(TextView textView, String imgUrl) {
        this(textView, imgUrl, null);
    }

    public UrlImageSpan(TextView textView, String imgUrl, Style style) {
        if (style != null) {
            this.style = style;
        }
        this.url = imgUrl;
        this.textView = textView;
        this.width = this.style.width;
        this.height = this.style.height;
        this.size = textView.getResources().getDimensionPixelSize(this.style.sizeRes);
        // A cached drawable skips the network load; otherwise the placeholder shows and loading
        // stays true.
        this.drawable = EmojiManager.getInstance().getDrawable(url);
        if (this.drawable == null) {
            this.drawable = textView.getResources().getDrawable(this.style.iconRes);
            loading = true;
        } else {
            loading = false;
        }

        // Size parameters in the URL override the style's width and height; the pair is used only
        // when both end up set.
        if (imgUrl != null) {
            parseSize(imgUrl);
        }

        if (height != null && width != null) {
            // A width below size gives a square of size; e.g. size 30 with 20x40 becomes 30x30.
            if (width < size) {
                width = height = size;
            }
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        if (loading) {
            loadImage();
        }
    }

    // Reads the "w" and "h" query parameters of the image url as the span size.
    private void parseSize(String imgUrl) {
        int start = imgUrl.indexOf("?");
        if (start == -1) {
            return;
        }
        start += 1;
        String param = imgUrl.substring(start);
        String[] params = param.split("&");
        if (params == null) {
            return;
        }
        // Pairs without '=' are skipped, keys are case-sensitive, and a repeated key keeps its
        // last value. Example: "?w=120&h=80" gives 120x80. An empty or non-integer value is
        // skipped, like a pair without '='.
        for (String str : params) {
            str = str.trim();
            int p = str.indexOf("=");
            if (p == -1) {
                continue;
            }
            String key = str.substring(0, p);
            String value = str.substring(p + 1);
            try {
                if ("w".equals(key)) {
                    width = Integer.parseInt(value);
                } else if ("h".equals(key)) {
                    height = Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                continue;
            }
        }
    }

    /**
     * A loaded bitmap takes the known width and height when both are set, a square of size when it
     * is narrower than size, and otherwise its intrinsic size. Unlike the constructor, this does
     * not enlarge a known width that is below size.
     */
    private void applyBounds(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (height != null && width != null) {
            drawable.setBounds(0, 0, width, height);
        } else if (drawable.getIntrinsicWidth() < size) {
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * The failure handler only calls the base handler, so the drawable is not replaced and the
     * placeholder stays.
     */
    private void loadImage() {
        ImageRequests.loadBitmap(url, new EmptyCallback<Bitmap>() {
            @Override
            public void onResourceReady(String url, Bitmap bitmap) {
                if (bitmap != null) {
                    setDrawable(new BitmapDrawable(bitmap), true);
                }
            }

            @Override
            public void onLoadFailed(String url, Exception e) {
                super.onLoadFailed(url, e);
            }
        });
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the drawable's right bound plus both margins and copies the paint's font
        // metrics, so the image adds no line height; a null drawable takes no width.
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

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
        // Centered in the line vertically; e.g. top 0, bottom 50 and an image 30 high give transY
        // 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;

        canvas.translate(x + style.marginStart, transY);
        drawable.draw(canvas);

        canvas.restore();
    }

    /**
     * Swaps in a loaded drawable and caches it by URL. Setting the TextView's text to its own text
     * makes it lay the spans out again, so getSize sees the new bounds.
     */
    public void setDrawable(Drawable bmpDrawable, boolean fromNetwork) {
        if (bmpDrawable == null) {
            return;
        }
        drawable = bmpDrawable;
        if (bmpDrawable != null) {
            if (bmpDrawable != null && bmpDrawable instanceof BitmapDrawable) {
                applyBounds((BitmapDrawable) bmpDrawable);
            }
            EmojiManager.getInstance().putDrawable(url, bmpDrawable);
            textView.setText(textView.getText());
            loading = false;
        }
    }
}
