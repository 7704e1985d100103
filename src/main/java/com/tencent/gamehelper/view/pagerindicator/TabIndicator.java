/*
 * Shows a scrolling row of tabs, one child of tabContainer for each item, and keeps one of them
 * selected in step with a bound ViewPager. setTabs copies the items and refreshTabs rebuilds every
 * tab view. Taps and the pager's onPageSelected both go through select, which marks one tab
 * selected and scrolls it toward the middle. The tab layout and the wrap mode are only read while
 * tabs are built, so they must be set before setTabs or refreshTabs to take effect.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs, one a TabItem, that follows a ViewPager: the tab of the current page
 * is selected, and a tap on a tab shows its page. Each tab is made from the tab layout (see
 * TabViewBinder) and shows its text in the layout's first TextView.
 */
public class TabIndicator<T extends TabViewBinder.TabItem> extends HorizontalScrollView implements PageIndicator {

    private final LinearLayout tabContainer;
    private final List<T> tabs = new ArrayList<>();
    private int tabLayout;
    private boolean wrapContent;
    private ViewPager viewPager;
    private int selected;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // wrapContent is still false here, so the viewport is filled until setWrapContent says
        // otherwise.
        setFillViewport(!wrapContent);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its width so a row wider than the screen can scroll; fill viewport
        // stretches it to at least this view's width, which lets weighted tabs share the row.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called by TabViewBinder; with 0, each tab is a bare TextView.
     */
    void setTabLayout(int layoutRes) {
        this.tabLayout = layoutRes;
    }

    /** With wrap content each tab keeps its own width; without, the tabs share the row. */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        // Tabs already built keep their layout params; only the next refreshTabs uses the new
        // mode.
        setFillViewport(!wrapContent);
    }

    public void setTabs(List<T> items) {
        // A null list leaves no tabs; later changes to the caller's list do not reach tabs.
        tabs.clear();
        if (items != null) {
            tabs.addAll(items);
        }
        refreshTabs();
    }

    /** Makes the tabs again from the items. */
    public void refreshTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i for the click listener, which runs after the loop has moved on.
            final int index = i;
            // Inflating with tabContainer as parent but not attaching lets the layout's root
            // attributes resolve; the view is added below with its own params.
            View tab = tabLayout != 0 ? LayoutInflater.from(getContext()).inflate(tabLayout, tabContainer, false) : new TextView(getContext());
            TextView text = findText(tab);
            if (text != null) {
                text.setText(tabs.get(i).getText());
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                    select(index);
                }
            });
            // Width 0 and weight 1 split the row evenly: four tabs in a 400 px row get 100 px
            // each.
            LinearLayout.LayoutParams params = wrapContent
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tabContainer.addView(tab, params);
        }
        // A bound pager's current page wins; without one the last selected index is kept.
        select(viewPager != null ? viewPager.getCurrentItem() : selected);
    }

    /**
     * Depth-first, in child order, returning the first TextView found; null leaves the tab without
     * text.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
        // An index past the last tab gives null, so nothing scrolls.
        final View tab = tabContainer.getChildAt(index);
        if (tab != null) {
            // Posted so it runs after layout, when the tab's left and width are measured.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: left 500, width 100, view width 300 scrolls to 400, putting
                    // the tab at 100 to 200 of 300.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is ignored, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Only the selection follows the new pager; the tabs are not rebuilt.
        select(view.getCurrentItem());
    }

    @Override
    public void notifyDataSetChanged() {
        // Overriding this ends the PageIndicator default chain at this view.
        refreshTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
