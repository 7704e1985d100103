package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter that gives each tab an extra resource (a width or a mark image), 0 for none.
 */
public interface PageWidthProvider {
    int getPageWidth(int position);
}
