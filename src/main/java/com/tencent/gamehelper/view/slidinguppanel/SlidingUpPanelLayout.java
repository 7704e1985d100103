package com.tencent.gamehelper.view.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The person pages' sliding panel: the served sliding-up panel layout (its PanelState and
 * PanelSlideListener are used through this name), with the names these pages use for its
 * setters.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        addPanelSlideListener(listener);
    }

    /** A locked panel stays where it is: it can't be dragged. */
    public void setLocked(boolean locked) {
        setTouchEnabled(!locked);
    }

    public void setExpandLocked(boolean locked) {
        setLocked(locked);
    }

    public void setSlidingEnabled(boolean enabled) {
        setTouchEnabled(enabled);
    }
}
