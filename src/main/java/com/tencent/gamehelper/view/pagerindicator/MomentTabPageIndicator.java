/*
 * Builds a horizontally scrolling row of text tabs for a ViewPager, one per adapter page, using
 * the page titles and, when the adapter is an IconPagerAdapter, its left icons. setViewPager makes
 * this view the pager's page-change listener and calls refresh, which recreates all tabs and then
 * calls setCurrentTab. setCurrentTab swaps text sizes and bold between the old and new tab,
 * updates the selected states, moves the pager and posts a scroll to the tab. A tap selects the
 * tab's page; tapping the current tab also calls TabClickListener, and a double tap calls
 * TabDoubleTapListener. Badges are right-side compound drawables that selecting a page clears
 * unless keepBadgeVisible listed that page.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.skin.res.R;
import com.tencent.gamehelper.ui.ToggleSettings;
import com.tencent.bible.skin.SkinResources;

import java.util.ArrayList;

/**
 * Horizontally scrolling tab indicator for a ViewPager, with badges and tap callbacks.
 */
public class MomentTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Interface for a callback when the selected tab has been reselected.
     */
    public interface TabClickListener {
        /**
         * Receives the tab index; tabClickHandler only calls it when the tapped tab was already
         * the pager's current item.
         */
        void onTabClick(int tab);
    }

    /**
     * Interface for a callback when the tab has receive a double tap gesture.
     */
    public interface TabDoubleTapListener {
        void onTabDoubleTap(int tab, View v, MotionEvent ev);
    }

    /**
     * Read from a skin boolean in the constructor; applyTabTextSizes uses it to turn fake bold on
     * for the newly selected tab.
     */
    private boolean textBold = false;

    /**
     * A vertical LinearLayout that holds a single TextView with a fixed id. addTab sets its
     * position, and tabStyleAttr is read when it is built, so a style change only affects tabs
     * created afterwards.
     */
    private class TabView extends LinearLayout {
        private int position;
        private GestureDetectorCompat gestureDetector;

        private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                if (tabDoubleTapListener != null)
                    tabDoubleTapListener.onTabDoubleTap(position, TabView.this, e);
                return true;
            }
        };

        public TabView(Context context) {
            super(context, null, tabStyleAttr);
            setOrientation(VERTICAL);
            TextView textView = new TextView(context);
            TypedValue outValue = new TypedValue();
            // Resolves the style attribute to a style resource and reads textColor from it. A
            // ColorStateList is preferred so the color follows the selected state, with a plain
            // color defaulting to transparent as the fallback; any exception leaves the TextView's
            // default color.
            context.getTheme().resolveAttribute(tabStyleAttr, outValue, true);
            int[] textSizeAttr = new int[] { android.R.attr.textColor };
            TypedArray ta = context.obtainStyledAttributes(outValue.resourceId, textSizeAttr);
            try {
                ColorStateList textColor = ta.getColorStateList(0);
                if (textColor != null) {
                    textView.setTextColor(textColor);
                } else {
                    textView.setTextColor(ta.getColor(0, 0x00000000));
                }
            } catch (Exception e) {
            } finally {
                ta.recycle();
            }
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            textView.setId(R.id.tab_indicator_text_id);
            // Every tab starts at the normal size; applyTabTextSizes enlarges only the selected
            // one later.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTextSize);
            textView.setGravity(Gravity.CENTER);
            addView(textView, lp);
        }

        /**
         * Measures once, and when the result is wider than the cap set by the indicator's
         * onMeasure, measures again at exactly the cap. A cap of -1 means no cap.
         */
        @Override
        public void onMeasure(final int origWidthMeasureSpec, final int origHeightMeasureSpec) {
            super.onMeasure(origWidthMeasureSpec, origHeightMeasureSpec);
            if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY), origHeightMeasureSpec);
            }
        }

        /**
         * The detector is created on the first touch. Events still go to super, so a double tap
         * fires the double-tap callback and the normal click handling.
         */
        public boolean onTouchEvent(MotionEvent ev) {
            if (gestureDetector == null)
                gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
            if (gestureDetector != null)
                gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }

        public int getPosition() {
            return this.position;
        }
    }

    // Notification on tab clicks.
    private TabClickListener tabClickListener;
    // Notification on tab double tap.
    private TabDoubleTapListener tabDoubleTapListener;

    private final IcsLinearLayout tabContainer;
    private ViewPager viewPager;
    private int tabMaxWidth;
    private int rightDrawableRes;
    private int selectedPage;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pages whose badge survives selection. Entries are never removed in this class, and
     * duplicates are allowed.
     */
    private ArrayList<Integer> badgedPages = new ArrayList<Integer>();

    /**
     * Compares the pager's item before the change with the tapped position; when they are equal,
     * the tap is a reselection and the click listener is called. ToggleSettings.enabled is passed
     * as the smooth-scroll flag.
     */
    private final View.OnClickListener tabClickHandler = new View.OnClickListener() {
        public void onClick(View view) {
            if (view != null && view instanceof TabView) {
                TabView tabView = (TabView) view;
                final int priorSelectedItem = viewPager.getCurrentItem();
                int newSelectedItem = tabView.getPosition();

                viewPager.setCurrentItem(newSelectedItem, ToggleSettings.enabled);
                if (priorSelectedItem == newSelectedItem && tabClickListener != null) {
                    tabClickListener.onTabClick(newSelectedItem);
                }
            }
        }
    };

    /**
     * -1 means not yet captured; applyTabTextSizes records the paddings from the first tab it
     * deselects.
     */
    private int paddingBottom = -1;
    private int paddingTop = -1;
    /**
     * Both sizes default to -1, and any non-positive size turns off the resizing in
     * applyTabTextSizes.
     */
    private int selectedTextSize = -1;
    private int normalTextSize = -1;
    /**
     * The style attribute TabView reads when it is built; setTabStyle replaces it.
     */
    private int tabStyleAttr = R.attr.vpiTabPageIndicatorStyle;

    public MomentTabPageIndicator(Context context) {
        this(context, null);
    }

    public MomentTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.setGravity(Gravity.CENTER);

        textBold = getResources().getBoolean(R.bool.skin_custom_vpi_select_text_bold);
    }
    
	/**
	 * Also stores the drawable in rightDrawableRes, which addTab gives to every tab it creates
	 * later, even when the index is out of range here. A value of 0 or less clears all compound
	 * drawables, including a left icon; a positive value puts indicator_empty_point on the left
	 * and the badge on the right.
	 */
	public void setTabBadge(int tabIndex, int drawableId) {
		rightDrawableRes = drawableId;
		TabView tabView = getTab(tabIndex);
		if (tabView == null) {
			return;
		}
		TextView textView = (TextView)tabView.findViewById(R.id.tab_indicator_text_id);
		if (drawableId <= 0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indicator_empty_point, 0, drawableId, 0);
		}
	}

    /**
     * Selecting this page later will not clear its badge.
     */
    public void keepBadgeVisible(int tabIndex) {
        badgedPages.add(tabIndex);
    }

    /**
     * The listener is called from TabView's gesture detector with the tab position, the view and
     * the event.
     */
    public void setTabDoubleTapListener(TabDoubleTapListener listener) {
        tabDoubleTapListener = listener;
    }

    /**
     * Under an exact width the viewport is filled so that weighted tabs can stretch. The tab cap
     * is 40% of the width for more than two tabs and 30% for exactly two; for example, 1000px with
     * two tabs gives 300px. One tab or an unspecified width gives no cap.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.3f);
            }
        } else {
            tabMaxWidth = -1;
        }
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // A width change under an exact spec moves tab positions, so the selected tab is scrolled
        // to again.
        if (lockedExpanded && oldWidth != newWidth) { // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentTab(selectedPage);
        }
    }

    private Runnable scrollRunnable;

    /**
     * Replaces any pending scroll with one posted after layout, so getLeft is read once positions
     * are final.
     */
    private void scrollToTab(int position) {
        final View child = tabContainer.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                // Puts the tab's left edge 100px from the strip's left. For tab 0 the value is
                // negative, and HorizontalScrollView's smoothScrollTo clamps it to 0.
                final int scrollPos = child.getLeft() - 100;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll still pending when the view attaches is posted again.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the posted scroll but keeps the reference for onAttachedToWindow.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }
    /**
     * Left icon comes from the adapter, the right one from the last badge set by setTabBadge. The
     * skin wrap-content flag chooses weight 0, where each tab keeps its width, or weight 1, where
     * tabs share the extra space. A lone tab has its background removed. Bottom padding is set to
     * 0 here.
     */
    private void addTab(int index, CharSequence text, int iconResId, boolean isOneTab) {
        final TabView tabView = new TabView(getContext());
        tabView.position = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickHandler);
        TextView textView = (TextView) tabView.findViewById(R.id.tab_indicator_text_id);
        textView.setText(text != null ? text : "");
        textView.setSingleLine();

        Drawable iconLeft = iconResId != 0 ? SkinResources.getDrawable(getContext(), iconResId) : null;
        Drawable iconRight = rightDrawableRes != 0 ? SkinResources.getDrawable(getContext(), rightDrawableRes) : null;        
        textView.setCompoundDrawablesWithIntrinsicBounds(iconLeft, null, iconRight, null);

        final boolean isWrapConent = getResources().getBoolean(R.bool.skin_moment_vpi_wrap_content);
        final int marginLeft = getResources().getDimensionPixelSize(R.dimen.skin_moment_vpi_margin_left);
        final int marginRight = getResources().getDimensionPixelSize(R.dimen.skin_moment_vpi_margin_right);
        final int tabLeftPadding = getResources().getDimensionPixelSize(R.dimen.skin_moment_vpi_android_padding_left);
        final int tabRightPadding = getResources().getDimensionPixelSize(R.dimen.skin_moment_vpi_android_padding_right);
        final int tabTopPadding = getResources().getDimensionPixelSize(R.dimen.skin_moment_vpi_android_padding_top);

        if (isOneTab) {
            tabView.setBackgroundDrawable(null);
        }

        LinearLayout.LayoutParams tabLayoutParams = isWrapConent ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
        tabLayoutParams.leftMargin = marginLeft;
        tabLayoutParams.rightMargin = marginRight;

        tabView.setPadding(tabLeftPadding, tabTopPadding, tabRightPadding, 0);

        tabContainer.addView(tabView, tabLayoutParams);
    }

    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * Updates the tabs before telling the outer listener, then clears the page's badge unless
     * keepBadgeVisible listed it.
     */
    public void onPageSelected(int arg0) {
        setCurrentTab(arg0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
        if (!badgedPages.contains(arg0)) {
            setTabBadge(arg0,0);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // setOnPageChangeListener holds one listener, so clearing it also drops any other
            // listener set that way on the old pager.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // Replaces any single listener already set on the pager with this one.
        view.setOnPageChangeListener(this);
        refresh();
    }

    public void populateTabs() {
        refresh();
    }

    @Override
    public void refresh() {
        // Returns quietly when no pager is bound; refresh can be called before setViewPager.
        if (viewPager == null || tabContainer == null) {
            return;
        }
        tabContainer.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        // Both interfaces are optional; without IconPagerAdapter every icon id is 0, meaning no
        // left icon.
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        PageWidthProvider widthAdapter = adapter instanceof PageWidthProvider ? (PageWidthProvider) adapter : null;

        int count = adapter.getCount();
        boolean oneTab = count == 1;

        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
            if (widthAdapter != null) {
                widthAdapter.getPageMarkRes(i);
            }
            addTab(i, title, iconResId, oneTab);
        }

        // Keeps the selection in range when pages shrink: selectedPage 4 with 3 pages becomes 2.
        // With 0 pages it is left unchanged.
        if (count > 0 && selectedPage >= count) {
            selectedPage = count - 1;
        }
        setCurrentTab(selectedPage);
        requestLayout();
    }

    /**
     * applyTabTextSizes must run before selectedPage is updated, because it reads the old value to
     * find the tab to shrink.
     */
    public void setCurrentTab(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        applyTabTextSizes(selectedPage, item);
        selectedPage = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = i == item;
            child.setSelected(isSelected);
            // Selection is set on both the tab and its text, so a ColorStateList text color
            // follows it.
            View textView = child.findViewById(R.id.tab_indicator_text_id);
            if (textView != null) {
                textView.setSelected(isSelected);
            }
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

  /**
   * Returns null for an out-of-range index, which callers use to skip work on missing tabs.
   */
  private TabView getTab(int tabIndex) {
      final int tabCount = tabContainer.getChildCount();
      if (tabIndex >= 0 && tabIndex < tabCount) {
          return (TabView) tabContainer.getChildAt(tabIndex);
      }
      return null;
  }

    /**
     * Only stores the sizes; they take effect on the next setCurrentTab, and normalTextSize also
     * on tabs created later.
     */
    public void setTextSizes(int normalTextSize, int selectTextSize) {
        this.selectedTextSize = selectTextSize;
        this.normalTextSize = normalTextSize;
    }

    /**
     * Shrinks the old tab back to the normal size and restores the captured paddings, then
     * enlarges the new tab, shifts its text down by 1dp and applies bold if textBold is set.
     * Example: top 10px, bottom 6px and 1dp = 3px give the new tab top 7 and bottom 9.
     */
    private void applyTabTextSizes(int oldItem, int newItem) {
        TabView oldTab = getTab(oldItem);
        TabView newTab = getTab(newItem);
        if (oldTab != null && normalTextSize > 0) {
            TextView textView = (TextView) oldTab.findViewById(R.id.tab_indicator_text_id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            int left = oldTab.getPaddingLeft();
            int right = oldTab.getPaddingRight();
            if (paddingBottom < 0) {
                paddingBottom = oldTab.getPaddingBottom();
            }
            if (paddingTop < 0) {
                paddingTop = oldTab.getPaddingTop();
            }
            oldTab.setPadding(left, paddingTop, right, paddingBottom);
            textView.getPaint().setFakeBoldText(false);
        }
        if (newTab != null && selectedTextSize > 0) {
            TextView textView = (TextView) newTab.findViewById(R.id.tab_indicator_text_id);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);

            // The new tab takes its side paddings from the old tab, or 0 when there was no old
            // tab.
            int left = oldTab == null ? 0 : oldTab.getPaddingLeft();
            int right = oldTab == null ? 0 : oldTab.getPaddingRight();
            // The shift is skipped until a positive bottom padding has been captured from a
            // deselected tab.
            if (paddingBottom > 0) {
                int moveY = DisplayUtil.dpToPx(getContext(), 1.0F);
                newTab.setPadding(left, paddingTop - moveY, right, paddingBottom + moveY);
            }
            textView.getPaint().setFakeBoldText(textBold ? true : false);
        }
    }

    /**
     * Reads both text sizes from the style, where -1 disables resizing when a size is missing. It
     * then rebuilds the tabs so new TabViews use the new style.
     */
    public void setTabStyle(int tabStyleAttr) {
        this.tabStyleAttr = tabStyleAttr;
        TypedArray ta = getContext().obtainStyledAttributes(null, R.styleable.TabPageIndicator, tabStyleAttr, 0);
        try {
            selectedTextSize = ta.getDimensionPixelSize(R.styleable.TabPageIndicator_selectTextSize, -1);
            normalTextSize = ta.getDimensionPixelSize(R.styleable.TabPageIndicator_normalTextSize, -1);
        } finally {
            ta.recycle();
        }
        refresh();

    }
}
