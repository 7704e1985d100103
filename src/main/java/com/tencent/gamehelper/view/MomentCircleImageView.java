package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the title bar: a CircleImageView.
 */
public class MomentCircleImageView extends CircleImageView {

    public MomentCircleImageView(Context context) {
        super(context);
    }

    public MomentCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
