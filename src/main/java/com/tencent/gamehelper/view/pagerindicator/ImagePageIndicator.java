/*
 * Shows a horizontally scrolling strip with one inflated item view per page of a bound ViewPager,
 * filled by a caller-supplied ItemBinder with data from the adapter, which is cast to
 * PageProvider. setItemView must supply the layout before setViewPager, because setViewPager
 * registers this view as a page-change listener and calls refresh, which inflates items from that
 * layout. rebuild inflates and binds the items, attaches tap handlers and icons, marks the current
 * item and schedules a scroll that centers it. Each page selection triggers a full rebuild, and
 * scroll events are passed on to pageChangeListener when it is set.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.base.ui.R;
import com.tencent.gamehelper.ui.ToggleSettings;
import com.tencent.gamehelper.ui.information.ViewTypeSource;
import com.tencent.wegame.common.imageloader.ImageRequests;

/**
 * 带图标的viewpager下标
 */
public class ImagePageIndicator<TYPE> extends HorizontalScrollView implements PageIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final IcsLinearLayout container;
    private int iconLeftMargin;
    private int iconRightMargin;
    private int iconWidth;
    private int iconHeight;
    private ItemBinder itemBinder;
    /**
     * Stays null until setItemView runs; rebuild inflates this layout for every item, so it must
     * be set before a pager is bound.
     */
    private Integer itemLayoutRes = null;

    /**
     * Only a cache: rebuild overwrites it from the pager's current item.
     */
    private int currentPage = 0;
    /**
     * The pending deferred scroll. It is kept so that a newer scroll request can cancel it and so
     * that a re-attach can post it again.
     */
    private Runnable scrollRunnable;

    public ImagePageIndicator(Context context) {
        this(context, null);
    }

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemBinder = null;
        setHorizontalScrollBarEnabled(false);

        // Sizes that are absent from the attributes default to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconPageIndicator, 0, 0);
        iconLeftMargin = ta.getDimensionPixelSize(R.styleable.IconPageIndicator_icon_leftmargin, 0);
        iconRightMargin = ta.getDimensionPixelSize(R.styleable.IconPageIndicator_icon_rightmargin, 0);
        iconWidth = ta.getDimensionPixelSize(R.styleable.IconPageIndicator_icon_width_size, 0);
        iconHeight = ta.getDimensionPixelSize(R.styleable.IconPageIndicator_icon_height_size, 0);
        ta.recycle();

        // The container is the scroll view's only child; its WRAP_CONTENT width lets it grow wider
        // than the viewport, which is what makes the strip scrollable.
        container = new IcsLinearLayout(context, R.attr.vpiIconPageIndicatorStyle);
        container.setGravity(Gravity.CENTER);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Stores the layout and binder only; nothing is redrawn until the next rebuild.
     */
    public void setItemView(int layoutRes, ItemBinder binder) {
        itemLayoutRes = layoutRes;
        itemBinder = binder;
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
     * Selection reinflates and rebinds every item, not only the old and new ones, before the outer
     * listener is told.
     */
    public void onPageSelected(int arg0) {
        currentPage = arg0;
        rebuild(true);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    /**
     * With no binder, items keep whatever their inflated layout shows.
     */
    private void bindItem(View itemView, int index, TYPE data, boolean selected) {
        if (itemBinder != null) {
            itemBinder.onItemBound(itemView, index, data, selected);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so this listener is never registered twice on
        // it.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.addOnPageChangeListener(this);
        refresh();
    }

    @Override
    public void refresh() {
        rebuild(true);
    }

    /**
     * With forceRebuild true, all items are discarded, reinflated and bound as unselected, and
     * then setCurrentPage binds them again with the real selection flag. With false, only the
     * selection marks and the scroll are updated.
     */
    public void rebuild(boolean forceRebuild) {

        // The adapter must implement PageProvider, or this cast throws ClassCastException.
        PageProvider adapter = (PageProvider)viewPager.getAdapter();

        if (forceRebuild) {
            container.removeAllViews();

            // The count comes from getViewTypeCount when the adapter is a ViewTypeSource, so it
            // can differ from getCount.
            int n = getItemCount();
            for (int i = 0; i < n; i++) {
                View v = LayoutInflater.from(container.getContext()).inflate(itemLayoutRes, container, false);
                // A failed inflate ends the rebuild at once, which skips bindChildren, the
                // selection update and the scroll.
                if (v == null) {
                    return;
                }
                container.addView(v);
                bindItem(v, i, (TYPE) adapter.getPageData(i), false);
            }
            bindChildren();
        }
        updateSelection();
        currentPage = viewPager.getCurrentItem();
        setCurrentPage(currentPage);
        requestLayout();
    }

    /**
     * Gives each child its index as a tag for tabClickListener. It loads the icon from the
     * adapter's URL when that is non-empty, and otherwise from a skin drawable id. Exceptions from
     * the drawable lookup are printed and the loop goes on to the next child.
     */
    private void bindChildren() {
        int childCount = container.getChildCount();
        PageProvider adapter = (PageProvider)viewPager.getAdapter();
        for (int i = 0; i < childCount; ++i) {
            View child = container.getChildAt(i);
            child.setTag(Integer.valueOf(i));
            child.setOnClickListener(tabClickListener);

            // Each item layout is expected to contain a head_icon ImageView.
            ImageView view = (ImageView) child.findViewById(R.id.head_icon);
            String iconUrl = adapter.getIconUrl(i);
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageRequests.loadImage(iconUrl, view);
            } else {
                try {
                    view.setImageDrawable(SkinResources.getDrawable(getContext(), adapter.getIconResId(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Marks selection on the inner head_icon_out view; setCurrentPage separately marks the item
     * root.
     */
    private void updateSelection() {
        int childCount = container.getChildCount();
        int curItem = viewPager.getCurrentItem();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i).findViewById(R.id.head_icon_out);
            if (curItem==i) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Returns 0 when there is no adapter, so rebuild then inflates nothing.
     */
    private int getItemCount() {
        return viewPager.getAdapter() == null ? 0
                : viewPager.getAdapter() instanceof ViewTypeSource ? ((ViewTypeSource) viewPager.getAdapter()).getViewTypeCount()
                : viewPager.getAdapter().getCount();
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The tag holds the index that bindChildren set.
            int tabIndex = (Integer) view.getTag();
            if (viewPager != null) {
                viewPager.getCurrentItem();
                viewPager.setCurrentItem(tabIndex, ToggleSettings.enabled);
            } else {
                setCurrentPage(tabIndex);
            }
        }
    };

    /**
     * Moves the pager, marks only the matching root as selected, schedules a scroll to it and
     * rebinds each item with its selected flag.
     */
    public void setCurrentPage(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(position);
        final int tabCount = container.getChildCount();
        PageProvider adapter = (PageProvider) viewPager.getAdapter();
        for (int i = 0; i < tabCount; i++) {
            final View child = container.getChildAt(i);
            final boolean isSelected = i == position;
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToChild(position);
            }

            TYPE data = null;
            // The bound check uses getCount, while the item count may come from getViewTypeCount.
            // Items at or past getCount, and items whose data is null, keep their earlier
            // unselected binding.
            if (adapter != null && i < adapter.getCount()) {
                data = (TYPE)adapter.getPageData(i);
            }
            if (data != null) {
                bindItem(child, i, data, isSelected);
            }
        }
    }

    /**
     * Posts the scroll instead of running it directly, so child positions are read after the
     * layout that rebuild requested.
     */
    private void scrollToChild(int position) {
        // Position 0 drops any pending scroll and scrolls the strip back to its start.
        if (position == 0) {
            if (scrollRunnable != null) {
                removeCallbacks(scrollRunnable);
                scrollRunnable = null;
            }
            smoothScrollTo(0, 0);
            return;
        }
        final View child = this.container.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            public void run() {
                // Centers the child in the strip. For example, left 600, child width 100 and strip
                // width 400 give 600 - (400 - 100) / 2 = 450.
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * A scroll still pending when the view attaches is posted again.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    /**
     * Drops the posted scroll but keeps the reference, so onAttachedToWindow can post it again.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Called once per item with selected false when it is inflated, then again from setCurrentPage
     * with its real state.
     */
    public static interface ItemBinder<T> {
        public void onItemBound(View itemView, int position, T data, boolean selected);
    }


}
