/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager, one TabView per adapter
 * page. readAttributes copies style values into fields, setupLayout rebuilds the view tree (a
 * RelativeLayout holding an IcsLinearLayout of tabs with a divider view below it), and
 * notifyDataSetChanged refills the tabs from the adapter. A tab click moves the pager, and the
 * pager's onPageSelected calls setCurrentTab, which restyles every tab's text and may scroll the
 * row. Tab widths are picked in addTab, refined after layout by adjustTabWidths, and capped by
 * TabView using maxTabWidth from onMeasure. setViewPager must come before setCurrentTab, which
 * throws while no pager is bound.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;

public class CenterTabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Used in place of null page titles.
     */
    private static final CharSequence emptyTitle = "";

    /**
     * Called when the tab that is already current is clicked again.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The pending smooth scroll, kept so a newer scroll can cancel it and so detach and attach can
     * remove and repost it.
     */
    private Runnable scrollRunnable;
    private IcsLinearLayout tabLayout;

    /**
     * The setters below only store values: text colors and sizes take effect at the next
     * setCurrentTab, and divider height and color at the next setupLayout. A color left at -1 is
     * opaque white as an ARGB int.
     */
    private float selectTextSize = -1;
    private float normalTextSize = -1;
    private int selectTextColor = -1;
    private int normalTextColor = -1;
    private int dividerHeight = -1;
    private int dividerColor = -1;
    private int dividerShift = -1;
    private int bgImageShift = -1;
    private int bgColor = -1;
    /**
     * Left margin is applied only in wrapContent mode; the right margin is applied in both modes.
     */
    private float tabLeftMargin;
    private float tabRightMargin;
    private boolean wrapContent;

    /**
     * Width cap enforced by TabView.onMeasure and recomputed on every onMeasure; -1 means no cap.
     */
    private int maxTabWidth;
    /**
     * selectedIndex and previousIndex give scrollToTab the direction of the last change.
     */
    private int selectedIndex;
    private int tabStyle;
    private int tabMinWidth = -1;
    private boolean selectTextBold = false;

    private RelativeLayout container;
    private View divider;

    /**
     * More than four tabs turns on fixed widths and scrolling, and adjustTabWidths sizes tabs so
     * that four and a half of them fill the visible width.
     */
    private final int visibleTabCount = 4;
    private float visibleTabFactor = visibleTabCount + 0.5f;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null && (view instanceof TabView)) {
                TabView tabView = (TabView) view;
                // The old item must be read before setCurrentItem, because afterwards the pager
                // already reports the new index and a reselect could not be told apart.
                int oldSelected = viewPager.getCurrentItem();
                int newSelected = tabView.getTabIndex();
                viewPager.setCurrentItem(newSelected, true);
                if (oldSelected == newSelected && tabReselectedListener != null) {
                    tabReselectedListener.onTabReselected(newSelected);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private OnTabReselectedListener tabReselectedListener;

    /**
     * Index 1 is layout_height, which the constructor reads.
     */
    int[] layoutAttrs = new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height
    };

    /**
     * Height given to tabLayout in setupLayout; MATCH_PARENT when the attribute is absent.
     */
    private int layoutHeight;
    private int previousIndex = 0;

    public CenterTabPageIndicator(Context context) {
        this(context, null);
    }

    public CenterTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get layout_height attr
        TypedArray a = context.obtainStyledAttributes(attrs, layoutAttrs);
        // layoutHeight must be known before setupLayout below, which uses it for the tab row.
        layoutHeight = a.getLayoutDimension(1, LayoutParams.MATCH_PARENT);
        a.recycle();

        // Load styled attr
        a = context.obtainStyledAttributes(attrs, BaseUiResources.StyleableRes.TabPageIndicator);
        // readAttributes recycles this TypedArray itself.
        readAttributes(a);
        setupLayout();

        // Set paint
        paint = new Paint();
        paint.setStrokeWidth(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The parent must supply MarginLayoutParams, or the cast throws. The bottom margin becomes
        // minus bgImageShift; with the attribute missing, bgImageShift is -1 and the margin is +1.
        MarginLayoutParams param = MarginLayoutParams.class.cast(getLayoutParams());
        param.bottomMargin = -bgImageShift;
        setLayoutParams(param);
    }

    private Paint paint;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setSelectTextSize(float size) {
        selectTextSize = size;
    }

    public void setNormalTextSize(float size) {
        normalTextSize = size;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerShift(int shift) {
        dividerShift = shift;
    }

    public void setBgImageShift(int shift) {
        bgImageShift = shift;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the scroll view fill its viewport, so tabs with weight 1 stretch
        // across it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabLayout.getChildCount();
        // The cap must be set before super.onMeasure, which measures the TabViews. For example, a
        // 1080 px width gives a cap of 432 px with three or more tabs and 540 px with two; with
        // one tab or an unspecified width there is no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Only an exact width that changed since the last pass re-runs setCurrentTab; the first
        // pass starts from a measured width of 0.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recentre
            setCurrentTab(selectedIndex);
        }

        getMeasuredWidth();
        TLog.d("CenterTabPageIndicator", "CenterTabPageIndicator.onMeasure: " + getMeasuredWidth());
    }

    /**
     * 优化首次加载的布局
     */
    public void adjustTabWidths() {
        // Posted so getMeasuredWidth holds a laid-out value. Only runs in non-wrap mode with more
        // than four tabs, replacing the 60dp widths set in addTab.
        this.post(new Runnable() {

            @Override
            public void run() {
                if (!wrapContent) {
                    final int childCount = tabLayout.getChildCount();
                    if (childCount > visibleTabCount) {
                        // For example, a width of 1080 px, 32dp = 96 px and a right margin of 30
                        // px gives (1080 - 96 - 90) / 4.5 = 198.7, rounded to 199 by the +0.5 and
                        // the int cast.
                        int tabWidth = (int) ((getMeasuredWidth() - DisplayUtil.dpToPx(getContext(), 32.0f)
                                - 3 * tabRightMargin) / visibleTabFactor + 0.5f);
                        // Widths never go below 60dp, so on narrow screens fewer than four and a
                        // half tabs show.
                        if (tabWidth <= DisplayUtil.dpToPx(getContext(), 60.0f)) {
                            tabWidth = DisplayUtil.dpToPx(getContext(), 60.0f);
                        }
                        for (int i = 0; i < childCount; i++) {
                            View child = tabLayout.getChildAt(i);
                            ViewGroup.LayoutParams lp = child.getLayoutParams();
                            lp.width = tabWidth;
                            child.setLayoutParams(lp);
                        }
                        tabLayout.postInvalidate();
                    }
                }
            }
        });
    }

    private void scrollToTab(int tabIndex) {
        // No scroll happens when all tabs fit (four or fewer), when staying on tab 0, or when
        // moving forward onto tab 0 or 1.
        if (tabLayout.getChildCount() <= visibleTabCount || (previousIndex == 0 && tabIndex == 0)
                || (previousIndex < tabIndex && tabIndex <= 1)) {
            return;
        }
        final View tab = tabLayout.getChildAt(tabIndex);
        // Only the latest target is kept; a scroll not yet run is dropped.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                // Places the tab's left edge 100 px from the view's left edge;
                // HorizontalScrollView clamps negative targets for the first tabs to 0.
                final int scrollScrollX = tab.getLeft() - 100;
                CenterTabPageIndicator.this.smoothScrollTo(scrollScrollX, 0);
                // Cleared once run, so onAttachedToWindow does not repost a finished scroll.
                scrollRunnable = null;
            }
        };

        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that onDetachedFromWindow removed before it could run.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void addTab(int index, CharSequence text, int iconResId, int pageWidth) {
        final TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        // The TabView constructor created this TextView with that id.
        final TextView txtView = (TextView) tabView.findViewById(BaseUiResources.IdRes.tab_indicator_text_id);
        txtView.setText(text == null ? "" : text);
        txtView.setSingleLine();
        // iconResId gives the left drawable and pageWidth is used as the resource id of the right
        // drawable; 0 means no drawable on that side.
        txtView.setCompoundDrawablesWithIntrinsicBounds(iconResId != 0 ? SkinResources.getDrawable(getContext(), iconResId) : null, null, pageWidth != 0 ? SkinResources.getDrawable(getContext(), pageWidth) : null, null);

        int tabHeight = getResources().getDimensionPixelSize(BaseUiResources.BaseDimens.skin_tt_vpi_indicator_item_height);
        // A dimension of 0 falls back to MATCH_PARENT height.
        if (tabHeight == 0) {
            tabHeight = LayoutParams.MATCH_PARENT;
        }
        final LinearLayout.LayoutParams param;
        if (wrapContent) {
            param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
            param.leftMargin = (int) tabLeftMargin;
            param.rightMargin = (int) tabRightMargin;
        } else {
            final int count;
            if (viewPager.getAdapter() != null) {
                count = viewPager.getAdapter().getCount();
            } else {
                count = 0;
            }

            // With four or fewer pages, tabs get tabMinWidth when it is positive, or else an equal
            // share through weight 1; with more, they get 60dp until adjustTabWidths runs.
            if (count <= visibleTabCount) {
                if (tabMinWidth > 0) {
                    param = new LinearLayout.LayoutParams(tabMinWidth, tabHeight);
                } else {
                    param = new LinearLayout.LayoutParams(0, tabHeight, 1);
                }
            } else {
                final int width = DisplayUtil.dpToPx(getContext(), 60.0f);
                param = new LinearLayout.LayoutParams(width, tabHeight);
            }

            // The last tab gets no right margin, so the row does not end in a gap.
            if (index != count - 1) {
                param.rightMargin = (int) tabRightMargin;
            }
            // Horizontal padding is zeroed while the style's vertical padding is kept.
            tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
            if (tabMinWidth > 0) {
                tabView.setMinimumWidth(tabMinWidth);
            }
        }
        tabLayout.addView(tabView, param);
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
    public void onPageSelected(int position) {
        // Restyles the tabs before the outside listener hears of the change.
        setCurrentTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        // setOnPageChangeListener replaces whatever listener the pager held through that method.
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        // The adapter check runs after the old pager's listener has been cleared.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the whole tree with a new tabLayout, so all old tabs and the divider are
        // dropped before refilling.
        setupLayout();
        if (viewPager == null || tabLayout == null) {
            return;
        }
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconPagerAdapter = null;
        PageWidthProvider pageWidthProvider = null;

        if (adapter != null) {
            // An adapter may also supply left icons (IconPagerAdapter) and right drawables
            // (PageWidthProvider); without them both ids are 0.
            if(adapter instanceof IconPagerAdapter){
                iconPagerAdapter = (IconPagerAdapter)adapter;
            }
            if(adapter instanceof PageWidthProvider){
                pageWidthProvider = (PageWidthProvider)adapter;
            }

            final int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                if (title == null) {
                    title = emptyTitle;
                }
                addTab(i, title, iconPagerAdapter != null ? iconPagerAdapter.getIconResId(i) : 0, pageWidthProvider != null ? pageWidthProvider.getPageMarkRes(i) : 0);
            }
            // Keeps the selection in range, e.g. index 5 with 3 pages becomes 2; with no pages it
            // becomes 0.
            if (selectedIndex >= count) {
                selectedIndex = Math.max(count - 1, 0);
            }
            setCurrentTab(selectedIndex);
            requestLayout();
            adjustTabWidths();
        }
    }

    public void setCurrentTab(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Must be saved before selectedIndex is overwritten, for scrollToTab's direction check.
        previousIndex = selectedIndex;
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // Assumes each child is a TabView, whose first child is its TextView.
            final TextView txtView = (TextView) ((ViewGroup) child).getChildAt(0);
            if (isSelected) {
                scrollToTab(item);
                txtView.setTextColor(selectTextColor);
                // Sizes from getDimension are pixels, so the unit is set to px.
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
                txtView.getPaint().setFakeBoldText(selectTextBold);
            } else {
                txtView.setTextColor(normalTextColor);
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                txtView.getPaint().setFakeBoldText(false);
            }
            txtView.setSelected(isSelected);
        }
    }

    public void setTabStyle(int style) {
        tabStyle = style;
        // The value passed in is used as the default style attribute for the lookup and is also
        // kept in tabStyle for the tab layout and new TabViews.
        TypedArray a = getContext().obtainStyledAttributes(null, BaseUiResources.StyleableRes.TabPageIndicator, style, 0);
        readAttributes(a);
        setupLayout();
        notifyDataSetChanged();
    }

    public void setIndicatorStyle(int style) {
        setTabStyle(style);
    }

    public void setStyle(int style) {
        setTabStyle(style);
    }

    public void setStyleAttr(int style) {
        setTabStyle(style);
    }

    /** Centre mode keeps each tab at its own width instead of stretching the row. */
    public void setCenterMode(boolean centerMode) {
        setWrapContent(centerMode);
    }

    public void populateTabs() {
        notifyDataSetChanged();
    }

    public void setSelectTextBold(boolean isBold) {
        selectTextBold = isBold;
    }

    /**
     * Reads the indicator's attributes from the style that the theme's attribute attr names,
     * then builds the tab row again; call it before setViewPager.
     */
    public void applyStyleAttr(int attr) {
        // Unlike setTabStyle, this does not update tabStyle or refill the tabs.
        readAttributes(getContext().obtainStyledAttributes(null, BaseUiResources.StyleableRes.TabPageIndicator, attr, 0));
        setupLayout();
    }

    private void setupLayout() {
        // A HorizontalScrollView takes a single child, so the old tree is removed before the new
        // one is added.
        removeAllViews();
        final Context context = getContext();
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, param);

        container = new RelativeLayout(context);
        ViewGroup.LayoutParams containerParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.addView(container, containerParam);

        // A missing btmDivider leaves dividerHeight at -1, which equals MATCH_PARENT as a height.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        divider = new View(context);
        // The rule refers to tabLayout through the id it gets below, so the divider sits under the
        // tabs even though it is added first.
        lp.addRule(RelativeLayout.BELOW, BaseUiResources.IdRes.tab_indicator_layout_id);
        divider.setBackgroundColor(dividerColor);
        container.addView(divider, lp);
        divider.setLayoutParams(lp);

        tabLayout = new IcsLinearLayout(context, tabStyle);
        final ViewGroup.LayoutParams tabViewLp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
        tabLayout.setId(BaseUiResources.IdRes.tab_indicator_layout_id);
        container.addView(tabLayout, tabViewLp);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The caller gives up the array, since it is recycled in finally even when reading fails.
     */
    private void readAttributes(TypedArray a) {
        try {
            normalTextSize = a.getDimension(BaseUiResources.StyleableRes.TabPageIndicator_normalTextSize, -1);
            selectTextSize = a.getDimension(BaseUiResources.StyleableRes.TabPageIndicator_selectTextSize, -1);
            // A missing select size falls back to the normal size.
            if (selectTextSize == -1) {
                selectTextSize = normalTextSize;
            }
            normalTextColor = a.getColor(BaseUiResources.StyleableRes.TabPageIndicator_normalTextColor, -1);
            selectTextColor = a.getColor(BaseUiResources.StyleableRes.TabPageIndicator_selectTextColor, -1);
            // Read from a boolean resource instead of the style, so each call overwrites any value
            // from setSelectTextBold.
            selectTextBold = getResources().getBoolean(BaseUiResources.BoolRes.skin_custom_sub_vpi_select_text_bold);
            dividerHeight = a.getDimensionPixelSize(BaseUiResources.StyleableRes.TabPageIndicator_btmDivider, -1);
            dividerColor = a.getColor(BaseUiResources.StyleableRes.TabPageIndicator_btmDividerColor, ContextCompat.getColor(getContext(), BaseUiResources.ColorRes.transparent));
            dividerShift = a.getDimensionPixelSize(BaseUiResources.StyleableRes.TabPageIndicator_btmDividerShift, -1);
            bgImageShift = a.getDimensionPixelOffset(BaseUiResources.StyleableRes.TabPageIndicator_bgImgShift, -1);
            bgColor = a.getColor(BaseUiResources.StyleableRes.TabPageIndicator_bgColor, ContextCompat.getColor(getContext(), BaseUiResources.ColorRes.transparent));
            tabLeftMargin = a.getDimension(BaseUiResources.StyleableRes.TabPageIndicator_leftMargin, 0);
            tabRightMargin = a.getDimension(BaseUiResources.StyleableRes.TabPageIndicator_rightMargin, 0);
            wrapContent = a.getBoolean(BaseUiResources.StyleableRes.TabPageIndicator_wrapContent, false);
            // 0 means no minimum, since addTab checks for a positive value.
            tabMinWidth = (int) a.getDimension(BaseUiResources.StyleableRes.TabPageIndicator_tabMinWidth, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A vertical stack of the tab's TextView above a spacer whose height is bgImageShift; a
     * bgImageShift of -1 gives a MATCH_PARENT spacer.
     */
    private class TabView extends LinearLayout {

        /**
         * Set by addTab and read by the click listener.
         */
        private int tabIndex;

        public TabView(Context context) {
            super(context, null, tabStyle);

            setOrientation(VERTICAL);
            setSelected(true);

            final TextView txtView = new TextView(context);
            final LinearLayout.LayoutParams txtViewParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtView.setId(BaseUiResources.IdRes.tab_indicator_text_id);
            txtView.setGravity(Gravity.CENTER);
            txtView.setBackground(getContext().getResources().getDrawable(BaseUiResources.DrawableRes2.info_sub_pager_indicator_bg));
            addView(txtView, txtViewParam);

            LinearLayout.LayoutParams bgParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bgImageShift);
            View v = new View(context);
            addView(v, bgParam);
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Measures naturally first, then re-measures at exactly the cap when too wide, e.g.
            // 500 px with a cap of 432 px ends up 432 px.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getTabIndex() {
            return tabIndex;
        }
    }
}
