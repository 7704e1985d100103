package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter that gives ImagePageIndicator the data, the icon url and the icon of each page.
 */
public interface PageProvider<T> extends IconPagerAdapter {
    T getPageData(int position);

    /** The url of the page's icon, or null/empty to show getIconResId. */
    String getIconUrl(int position);
}
