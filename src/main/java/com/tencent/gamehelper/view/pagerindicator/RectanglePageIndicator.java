package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of short bars, one a page of the bound ViewPager; the current page's bar has the
 * selected colour (a LinePageIndicator with thick lines).
 */
public class RectanglePageIndicator extends LinePageIndicator {

    public RectanglePageIndicator(Context context) {
        this(context, null);
    }

    public RectanglePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectanglePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        setStrokeWidth(3 * density);
        setLineWidth(10 * density);
        setGapWidth(3 * density);
        setUnselectedColor(0x66FFFFFF);
        setSelectedColor(0xFFFFFFFF);
    }
}
