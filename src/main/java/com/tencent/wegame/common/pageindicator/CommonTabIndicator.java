/*
 * Builds one equal-width text tab per adapter page when a pager is bound. A click on a tab moves
 * the pager to that page, and the page-change listener marks the matching tab selected. Calling
 * setViewPager again detaches from the old pager and rebuilds every tab.
 */
package com.tencent.wegame.common.pageindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of tabs, one per page of a ViewPager (its page titles); the selected tab follows the pager. */
public class CommonTabIndicator extends LinearLayout {
    private ViewPager viewPager;
    /**
     * Kept as a field so that this same instance can later be removed from the pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CommonTabIndicator(Context context) {
        this(context, null);
    }

    public CommonTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching first stops the old pager from changing the selection of the new tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter gives no tabs. The count is read only here, so pages added later get tabs
        // only after setViewPager is called again.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // An untitled page shows its one-based number, so page 0 shows "1".
            tab.setText(title != null ? title : String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(pageChangeListener);
        // The listener fires only on later changes, so the current page is marked here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tab range leaves every tab unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
