package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter whose tabs show an icon beside the title.
 */
public interface IconPagerAdapter {
    /** The drawable of the page's tab, 0 for none. */
    default int getIconResId(int index) {
        return 0;
    }

    /** The drawable of the page's tab mark when the page has nothing new, 0 for none. */
    default int getEmptyPointRes(int index) {
        return 0;
    }

    int getCount();
}
