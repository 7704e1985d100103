package com.tencent.gamehelper.view.pagerlistview;

import android.widget.AbsListView;

/**
 * What a paged list tells its owner while it loads pages. The lists call the first method of
 * each group below; owners override whichever name of the group they use, and each method of a
 * group hands on to the next, so an override that calls super keeps the rest of the group.
 * - pull to refresh: onRefresh, onPullRefresh, onPageRefresh, onRefreshHeader
 * - a load starts: onRefreshStart, onStart, onLoadStarted
 * - a load ends: onLoadFinished, onComplete, onFinish, onRefreshComplete, onRefreshFinished
 * - a load ends, with the list's flag: onLoadFinished(boolean), onLoaded, onPageStateChanged
 * - the list is empty or not: setEmpty, showEmpty, onEmpty, onEmptyChanged, onDataLoaded
 */
public interface PagerListener {

    PagerListener DEFAULT = new PagerListener() {
    };

    default void onRefresh() {
        onPullRefresh();
    }

    default void onPullRefresh() {
        onPageRefresh();
    }

    default void onPageRefresh() {
        onRefreshHeader();
    }

    default void onRefreshHeader() {
    }

    default void onRefreshStart() {
        onStart();
    }

    default void onStart() {
        onLoadStarted();
    }

    default void onLoadStarted() {
    }

    /** The user scrolled to the end: the next page is wanted. */
    default void onLoadMore() {
    }

    default void onLoadFinished() {
        onComplete();
    }

    default void onComplete() {
        onFinish();
    }

    default void onFinish() {
        onRefreshComplete();
    }

    default void onRefreshComplete() {
        onRefreshFinished();
    }

    default void onRefreshFinished() {
    }

    default void onLoadFinished(boolean flag) {
        onLoaded(flag);
    }

    default void onLoaded(boolean flag) {
        onPageStateChanged(flag);
    }

    default void onPageStateChanged(boolean flag) {
    }

    default void setEmpty(boolean isEmpty) {
        showEmpty(isEmpty);
    }

    default void showEmpty(boolean isEmpty) {
        onEmpty(isEmpty);
    }

    default void onEmpty(boolean isEmpty) {
        onEmptyChanged(isEmpty);
    }

    default void onEmptyChanged(boolean isEmpty) {
        onDataLoaded(isEmpty);
    }

    default void onDataLoaded(boolean isEmpty) {
    }

    default void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
