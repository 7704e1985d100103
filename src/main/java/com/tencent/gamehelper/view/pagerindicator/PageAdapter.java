package com.tencent.gamehelper.view.pagerindicator;

/**
 * Marks a pager adapter whose pages a tab indicator of this package shows.
 */
public interface PageAdapter {
}
