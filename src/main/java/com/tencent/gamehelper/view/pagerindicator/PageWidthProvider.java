package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter that gives each tab a mark image beside its title, 0 for none. The method has
 * its own name because PagerAdapter.getPageWidth returns a float.
 */
public interface PageWidthProvider {
    int getPageMarkRes(int position);
}
