package com.tencent.gamehelper.view.pagerindicator;

/**
 * Binds the tabs of a TabIndicator: the layout each tab is made from, and what a tab shows.
 */
public final class TabViewBinder {

    /** A tab's content: its text, and the key of the red point it may show. */
    public interface TabItem {
        String getText();

        String getRedPointKey();
    }

    private TabViewBinder() {
    }

    /** Makes the indicator's tabs from the layout layoutRes. */
    public static void bindTabs(int layoutRes, TabIndicator<?> indicator) {
        if (indicator != null) {
            indicator.setTabLayout(layoutRes);
        }
    }
}
