package com.tencent.gamehelper.ui.information;

/** A pager adapter that repeats its pages endlessly: the real page count and a position's page. */
public interface LoopPageable {
    int getPageIndex(int position);

    int getRealCount();
}
