package com.tencent.gamehelper.view.pagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows a ViewPager: it listens to the pager's page changes and rebuilds its
 * items from the pager's adapter. Implementations bind under one of the names setViewPager or
 * bindViewPager and rebuild under one of notifyDataSetChanged, refresh or rebuildTabs; the other
 * names lead to the one an implementation overrides.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    default void setViewPager(ViewPager view) {
        bindViewPager(view);
    }

    default void bindViewPager(ViewPager view) {
        setViewPager(view);
    }

    default void notifyDataSetChanged() {
        refresh();
    }

    default void refresh() {
        rebuildTabs();
    }

    default void rebuildTabs() {
        notifyDataSetChanged();
    }
}
