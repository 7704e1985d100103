package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter that gives each page's indicator mark its own drawable, 0 for the default mark.
 */
public interface IndicatorResProvider {
    int getIndicatorResId(int position);
}
