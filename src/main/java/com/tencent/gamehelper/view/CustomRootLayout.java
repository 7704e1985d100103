package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat screens' root layout: tells its listener when its size changes, as it does when the
 * soft keyboard opens (the height shrinks) or closes (it grows back).
 */
public class CustomRootLayout extends RelativeLayout {

    public interface LayoutListener {
        void onLayoutSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private LayoutListener layoutListener;

    public CustomRootLayout(Context context) {
        super(context);
    }

    public CustomRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutListener != null && oldw > 0 && oldh > 0) {
            layoutListener.onLayoutSizeChanged(w, h, oldw, oldh);
        }
    }
}
