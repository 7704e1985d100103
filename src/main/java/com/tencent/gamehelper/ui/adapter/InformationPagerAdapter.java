/*
 * Shows a fixed list of page views, attaching each on instantiate and detaching it on destroy.
 * With exactly three pages, the last instantiated position is kept attached when destroyed, and a
 * view that is already attached is moved to index 0 of the container.
 */
package com.tencent.gamehelper.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of InformationPageView.<br>
 * If length of {@link #pageViews} is 3,
 * the page at the most recently instantiated position is not removed when destroyed.<br>
 * Otherwise, pages are removed when destroyed.
 */
public class InformationPagerAdapter extends PagerAdapter {
    /**
     * Stays -1 until the first instantiateItem, so no destroy is skipped before then.
     */
    private int currentPosition = -1;

    private List<View> pageViews;

    public InformationPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (!(getCount() == 3 && currentPosition == position)) {
            container.removeView(this.pageViews.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        currentPosition = position;
        View targetView = this.pageViews.get(position);

        if (targetView.getParent() == null) {
            container.addView(targetView, 0);
        } else {
            if (getCount() == 3) {
                // The view is removed before it is re-added at index 0, because adding a view that
                // still has a parent throws.
                container.removeView(targetView);
                container.addView(targetView, 0);
            }
        }
        return targetView;
    }

}
