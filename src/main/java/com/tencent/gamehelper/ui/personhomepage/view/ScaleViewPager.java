package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The role card pager: the pages added as scale views shrink as they move away from the middle,
 * static views keep their size, and in single-card mode no page is scaled. Paging by touch can be
 * turned off.
 */
public class ScaleViewPager extends ViewPager {
    private static final float MIN_SCALE = 0.9f;

    private final Map<View, Boolean> scaled = new WeakHashMap<>();
    private boolean pagingEnabled = true;
    private boolean singleCardMode;

    public ScaleViewPager(Context context) {
        this(context, null);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = 1f;
                if (!singleCardMode && Boolean.TRUE.equals(scaled.get(page))) {
                    scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * (1f - MIN_SCALE));
                }
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setSingleCardMode(boolean singleCardMode) {
        this.singleCardMode = singleCardMode;
    }

    public void addScaleView(View view) {
        scaled.put(view, true);
    }

    public void addStaticView(View view) {
        scaled.put(view, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /** Without paging the pager still takes the touches, so that its touch listener sees the tap's end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !pagingEnabled || super.onTouchEvent(event);
    }
}
