package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The edit text with a clear button (view.cf.ClearEditText) under the name the circle and share
 * screens use.
 */
public class ClearEditText extends com.tencent.gamehelper.view.cf.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
