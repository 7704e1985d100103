/*
 * Draws a remote emoji image inline in a TextView's text as a replacement span. The constructor
 * uses a drawable already cached for the URL in EmojiManager if there is one. Otherwise it shows a
 * placeholder drawable and starts an asynchronous bitmap load, with this span as the callback.
 * When onImageLoaded delivers a bitmap, setDrawable swaps it in, stores it in the manager's cache
 * and resets the TextView's text so layout measures the span again. getSize and draw both read the
 * drawable's bounds, so bounds must be set before the span is measured.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageCallback;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.ImageStatus;
import com.tencent.gamehelper.base.ui.R;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class EmojiSpan extends ReplacementSpan implements ImageCallback<Bitmap> {
    /**
     * The explicit size is used only when both width and height are non-null. If either is null,
     * the default size applies to the cached or placeholder drawable, and the intrinsic size
     * applies to a loaded bitmap.
     */
    private Integer width = null;
    private Integer height = null;
    /**
     * True while the placeholder is shown; in that state, with no explicit size, getWidth and
     * getHeight report defaultSize.
     */
    private boolean usingPlaceholder = true;
    public String url;
    private TextView textView;
    private Drawable drawable = null;
    private int defaultSize;

    public EmojiSpan(TextView textView, String url, Integer width, Integer h) {
        this.url = url;
        this.textView = textView;
        this.width = width;
        this.height = h;
        // Default square edge in pixels, read from a dimension resource.
        defaultSize = textView.getResources().getDimensionPixelSize(R.dimen.t3);
        drawable = EmojiManager.getInstance().getDrawable(url);
        if (drawable == null) {
            drawable = textView.getResources().getDrawable(R.drawable.mis_default_error);
            usingPlaceholder = true;
        }
        else {
            usingPlaceholder = false;
        }
        Drawable d = drawable;
    	// These bounds also apply to a drawable from the cache, so a cached emoji with no explicit
    	// size is drawn at defaultSize rather than its intrinsic size.
    	if(height == null || width == null)
        	d.setBounds(0, 0, defaultSize, defaultSize);
    	else
    		d.setBounds(0, 0, width, height);
    	// Only the placeholder case starts a load; a cache hit needs none.
    	if(usingPlaceholder)
    		loadImage();
    }
    
    public EmojiSpan(TextView textView, String url) {
        this(textView, url, null, null);
    }
    
    /**
     * Applied to a newly loaded bitmap. Without an explicit size, the intrinsic size follows the
     * bitmap's pixels scaled by the resources' density.
     */
    private void applyBounds(Drawable drawable)
    {
    	if (drawable != null) {
    		if(height == null || width == null)
            	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    		else
    			drawable.setBounds(0, 0, width, height);
        }
    }
    
    private void loadImage()
    {
        ImageOptions opts = new ImageOptions();
        // With an explicit size, the load targets it. Without one, the target is defaultSize
        // square only while the placeholder shows; otherwise no target size is set.
        if(height == null || width == null){
            if(usingPlaceholder){
                opts.setTargetSize(defaultSize, defaultSize);
            }
        }else{
            opts.setTargetSize(width, height);
        }
        ImageRequests.loadBitmapWithTransform(textView.getContext(), url, this, opts, null);
    }
    
    public int getWidth() {
        int w = 0;
        if(width != null) {
            w = width;
        } else if (usingPlaceholder){
            w = defaultSize;
        } else {
            Drawable d = getDrawable();
            if(d != null)
            	w = d.getBounds().width();
        }
        return w;
    }
    
    public int getHeight() {
        int h = 0;
        if(height != null) {
            h = height;
        } else if (usingPlaceholder){
            h = defaultSize;
        } else {
            Drawable d = getDrawable();
            if(d != null)
            	h = d.getBounds().height();
        }
        return h;
    }

    public Drawable getDrawable() {
        return drawable;
    }
    
    /**
     * Returns the drawable's right bound as the span's width. When metrics are requested, it sets
     * ascent and top to minus the drawable's bottom and sets descent and bottom to zero, so the
     * line grows to fit the image above the baseline. Example: bounds 0,0,48,48 give width 48 and
     * ascent -48.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int w = 0;
        if(d != null) {
            Rect rc = d.getBounds();
            if (fm != null) {
                fm.ascent = -rc.bottom;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            w = rc.right;
        }
        return w;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if(d != null) {
            canvas.save();
            // Shifts the drawable so its bottom edge meets the line's bottom; with bottom 60 and a
            // drawable bottom of 48, drawing starts at y 12.
            canvas.translate(x, bottom - d.getBounds().bottom);
            d.draw(canvas);
            canvas.restore();
        }
    }
    
    @Override
    public void onImageStatus(ImageStatus imageStatus) {
    }

    @Override
    public void notifyAsyncImageProgress(float v) {
    }

    @Override
    public void onImagePrepared(Bitmap bitmap) {
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // A null bitmap is ignored, so the placeholder stays.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(textView.getResources(), bitmap);
            setDrawable(bd, true);
        }
    }

    // Replaces the shown drawable, caches it and redraws the host text.
    public void setDrawable(Drawable drawable, boolean resetTag)
    {
        if(drawable == null)
            return;
        
    	this.drawable = drawable;
        if (drawable != null) {
            if(drawable instanceof BitmapDrawable) {
                applyBounds((BitmapDrawable) drawable);
            }
            EmojiManager.getInstance().putDrawable(url, drawable);
            // Setting the same text again makes the TextView lay out anew, so getSize picks up the
            // new bounds.
            textView.setText(textView.getText());
            usingPlaceholder = false;
        }
    }

    @Override
    public void onFailedDrawable(Drawable draw) {
    }

    @Override
    public void onLoadingDrawable(Drawable draw) {

    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onLoadFailed(Exception exception) {
    }
}
