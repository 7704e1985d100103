package com.tencent.qt.apm;

/** Tells the monitors the page (fragment) now shown, which their reports then name. */
public class PageTracker {
    private static final PageTracker instance = new PageTracker();

    public static PageTracker getInstance() {
        return instance;
    }

    public void trackPage(String pageName) {
        ActivityTracker.getInstance().setCurrentPage(pageName);
    }
}
