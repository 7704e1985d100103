/*
 * Draws a horizontally scrolling strip of tabs that follows a ViewPager. bindViewPager registers
 * the strip as a page-change listener and calls rebuildTabs, which makes one DNFTabview per page.
 * When the adapter is a ViewTypeSource, it makes one per view type instead. Tab clicks, page
 * changes and width changes all go through selectTab, which moves the pager and restyles every
 * tab. onMeasure computes a shared tabWidth, and each inner DNFTabview reads it in its own
 * onMeasure.
 */
package com.tencent.gamehelper.ui.personhomepage.view.dnfview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.information.ViewTypeSource;
import com.tencent.gamehelper.view.pagerindicator.PageIndicator;

public class DNFTabPagerIndicate extends HorizontalScrollView implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * selectTab throws unless a pager is bound, so tabs only work after bindViewPager. They exist
     * only then anyway, since only rebuildTabs creates them.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof DNFTabview) {
                DNFTabview tab = (DNFTabview) v;
                int oldIndex = viewPager.getCurrentItem();
                int newIndex = tab.getTabIndex();
                selectTab(newIndex);
            }
        }
    };
    private final LinearLayout tabContainer;
    /**
     * A value of -1 or less lets each tab measure itself. It is recomputed on every measure pass.
     */
    private int tabWidth;
    /**
     * The last selected index. It survives rebuildTabs, which clamps it to the new tab count.
     */
    private int currentIndex;

    public DNFTabPagerIndicate(Context context) {
        this(context, null);
    }

    public DNFTabPagerIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Holds every tab view. It is the scroll view's single child.
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with an EXACTLY spec of 1000px and 3 tabs, tabWidth is 400, so the row is
        // 1200px and scrolls. With 2 tabs it is 500 each. With 1 tab, or an UNSPECIFIED spec, it
        // is -1. Fill-viewport is on only for EXACTLY.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean changeTo = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(changeTo);
        final int childCount = tabContainer.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            tabWidth = (childCount > 2) ? (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f) : MeasureSpec.getSize(widthMeasureSpec) / 2;
        } else {
            tabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        // tabWidth has to be set before this call, because super.onMeasure measures the tabs, and
        // they read it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // getMeasuredWidth is 0 before the first measure, so the first EXACTLY pass also
        // reselects.
        if (changeTo && oldWidth != newWidth) {
            // Reselect the current tab after the width changed.
            selectTab(currentIndex);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void bindViewPager(ViewPager vp) {
        // Binding the same pager again does nothing. A new pager must already have an adapter,
        // because rebuildTabs reads it.
        if (viewPager != vp) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            if (vp.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = vp;
            vp.addOnPageChangeListener(this);
            rebuildTabs();
        }
    }

    @Override
    public void rebuildTabs() {
        // Example: currentIndex 4 and a new pageCount of 3 clamp to index 2. With pageCount 0
        // there is no clamp, and the old index is selected anyway.
        tabContainer.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        int pageCount =  getTabCount();
        for (int i = 0; i < pageCount; i++) {
            CharSequence tabTitle = adapter.getPageTitle(i);
            DNFTabview tabItem = new DNFTabview(getContext());
            tabItem.tabIndex = i;
            tabItem.setOnClickListener(tabClickListener);
            tabItem.setTitle(tabTitle);
            // Weight 1 shares the leftover width among tabs. When tabWidth is positive,
            // DNFTabview.onMeasure forces that exact width instead.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            tabContainer.addView(tabItem, lp);
        }
        if (pageCount > 0 && currentIndex >= pageCount) {
            currentIndex = pageCount - 1;
        }
        selectTab(currentIndex);

        requestLayout();
    }

    /**
     * Returns 0 when there is no adapter, the view-type count for a ViewTypeSource adapter, and
     * otherwise the page count.
     */
    private int getTabCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter()
                instanceof ViewTypeSource ? ((ViewTypeSource) viewPager.getAdapter())
                .getViewTypeCount() : viewPager.getAdapter().getCount();
    }

    /**
     * Stores the index, moves the pager and then calls updateSelectState on each DNFTabview so
     * that only the matching tabIndex gets the selected style.
     */
    public void selectTab(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        int oldSelectedIndex = currentIndex;
        currentIndex = position;
        viewPager.setCurrentItem(position);
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            if (child == null || !(child instanceof DNFTabview)) {
                continue;
            }
            DNFTabview tab = (DNFTabview) child;
            tab.updateSelectState(currentIndex);
        }
    }

    /**
     * A non-static inner class, so its onMeasure can read the outer tabWidth. Its annotated fields
     * are filled by the binding class that initTabView reaches.
     */
    public class DNFTabview extends LinearLayout {
        private int tabIndex = 0;
        @BindView(AppResources.ViewIds.tab_button_item)
        View tab_button_item;

        @BindView(AppResources.ViewIds.tag_select_text)
        TextView tag_select_text;
        /**
         * Both colors are resolved once per tab, from the GameEnv context, when the tab is
         * constructed.
         */
        private int selectedColor = ContextCompat.getColor(GameEnv.getInstance().getContext(), AppResources.ColorIds.c1);
        private int unselectedColor = ContextCompat.getColor(GameEnv.getInstance().getContext(), AppResources.ColorIds.c3);

        public DNFTabview(Context context) {
            super(context);
            initTabView(context);
        }

        public DNFTabview(Context context, AttributeSet attrs) {
            super(context, attrs);
            initTabView(context);
        }

        public DNFTabview(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initTabView(context);
        }

        public int getTabIndex() {
            return tabIndex;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A positive tabWidth replaces the parent's width spec with an exact one. Otherwise
            // the parent's spec is kept.
            if (tabWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setTitle(CharSequence title) {
            tab_button_item.setVisibility(View.VISIBLE);
            tag_select_text.setText(title);
        }

        /**
         * The selected tab gets text size t2, color c1 and the selected background. Every other
         * tab gets the t3, c3 and unselected styling from setUnselectedStyle.
         */
        public void updateSelectState(int selectedIndex) {
            if (selectedIndex == tabIndex) {
                tag_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(AppResources.DimenIds.t2));
                tag_select_text.setTextColor(selectedColor);
                tag_select_text.setBackgroundResource(AppResources.Drawable2.dnf_tab_selected);
            } else {
                setUnselectedStyle();
            }
        }

        public void setUnselectedStyle(){
            tag_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(AppResources.DimenIds.t3));
            tag_select_text.setTextColor(unselectedColor);
            tag_select_text.setBackgroundResource(AppResources.Drawable2.dnf_tab_unselected);
        }

        private void initTabView(Context context) {
            LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_dnf_tab_item_view, this);
            // Runs after the inflate because the binding looks up the inflated children inside
            // this view.
            ButterKnife.bind(this);
        }
    }

}
