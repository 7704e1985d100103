/*
 * Extends ImageView only with load, which passes the url to the image loader made from this view's
 * context and asks it to put the result into this view. The constructors just pass through.
 */
package com.tencent.bible.ui.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.bible.vangogh.Vangogh;

/** An ImageView that loads its image from a url. */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url) {
        Vangogh.with(getContext()).load(url).into(this);
    }
}
