package com.tencent.gamehelper.view.pagerindicator;

/**
 * A pager adapter that marks tabs: a marked tab shows its badge.
 */
public interface PagerTabListener {
    void selectDefaultPage();

    boolean isPageChecked(int position);

    /** Whether the tab at position shows its badge: it does when the page is marked. */
    default boolean hasBadge(int position) {
        return isPageChecked(position);
    }
}
