/*
 * Uses MATRIX scale mode with a uniform scale of view width divided by the drawable's intrinsic
 * width, and no translation. The image is therefore anchored at the top, and whatever height is
 * left over falls below the view and is cut off.
 */
package com.tencent.wegame.common.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that scales its image to its width and shows the top of it, cropping the bottom. */
public class CropTopOrBottomImageView extends ImageView {
    public CropTopOrBottomImageView(Context context) {
        this(context, null);
    }

    public CropTopOrBottomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            // A 1080px view showing a 540px-wide image gives a scale of 2 on both axes.
            float scale = (float) (r - l) / d.getIntrinsicWidth();
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            setImageMatrix(m);
        }
        return changed;
    }
}
