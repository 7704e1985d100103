package com.tencent.gamehelper.view.pagerlistview;

/**
 * A PagerListener that also drives a list's footer: the tip text it shows, whether the list is
 * empty, and the retry the footer offers. Each group hands on like PagerListener's:
 * - tip: showTip, onTip, setTipText, onTipChanged, onFooterTextChanged
 * - empty: onDataLoaded, updateEmptyState, onEmptyStateChanged, onFooterEmptyChanged
 * - retry: onRetryClick, onRefreshRequested
 */
public class PagerFooterView extends PagerListener2 {

    public void showTip(String tip) {
        onTip(tip);
    }

    public void onTip(String tip) {
        setTipText(tip);
    }

    public void setTipText(String tip) {
        onTipChanged(tip);
    }

    public void onTipChanged(String tip) {
        onFooterTextChanged(tip);
    }

    public void onFooterTextChanged(String tip) {
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        updateEmptyState(isEmpty);
    }

    public void updateEmptyState(boolean isEmpty) {
        onEmptyStateChanged(isEmpty);
    }

    public void onEmptyStateChanged(boolean isEmpty) {
        onFooterEmptyChanged(isEmpty);
    }

    public void onFooterEmptyChanged(boolean isEmpty) {
    }

    /** The footer's retry was clicked. */
    public void onRetryClick() {
        onRefreshRequested();
    }

    public void onRefreshRequested() {
        onRefresh();
    }

    /** Back to the first state: no tip, not empty. */
    public void reset() {
        showTip(null);
        updateEmptyState(false);
    }
}
