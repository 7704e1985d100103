package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The MomentTabPageIndicator under the name the information and league pages use, with their
 * names for its style and badge setters.
 */
public class TabPageIndicator extends MomentTabPageIndicator {

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyStyle(int style) {
        setTabStyle(style);
    }

    /** Shows the drawable as the tab's badge. */
    public void setTabRedPoint(int tabIndex, int drawableId) {
        setTabBadge(tabIndex, drawableId);
    }
}
