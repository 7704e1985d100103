package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.photoview.PhotoView;

/**
 * A picture that can be zoomed and moved (a PhotoView), for full screen pictures.
 */
public class ScaleImageView extends PhotoView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
