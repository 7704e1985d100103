package com.tencent.gamehelper.view.pagerindicator;

/**
 * Marks a pager adapter whose pages a tab indicator of this package shows.
 */
public interface PageAdapter {
    /** The view of the tab at index. */
    android.view.View getView2(int index);

    /** The number of tabs. */
    int getCount2();
}
