/*
 * Shows a centered, horizontally scrolling row of icons, one for each view type or page of a
 * ViewPager's adapter. setViewPager adds itself as a page listener and builds the row; the page
 * callbacks are forwarded to pageChangeListener when set. Every page selection rebuilds the whole
 * row. The adapter must be an IconPagerAdapter, since notifyDataSetChanged casts it.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.bible.skin.SkinResources;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.ui.information.ViewTypeSource;

public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Pixel margins around each icon; the first icon gets no left margin.
     */
    private int iconLeftMargin;
	private int iconRightMargin;

	private final IcsLinearLayout iconLayout;

	private ViewPager.OnPageChangeListener pageChangeListener;
	private ViewPager viewPager;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
 
		setHorizontalScrollBarEnabled(false);

		TypedArray a = context.obtainStyledAttributes(attrs, BaseUiResources.StyleableRes.IconPageIndicator, 0, 0);
		iconLeftMargin = a.getDimensionPixelSize(BaseUiResources.StyleableRes.IconPageIndicator_icon_leftmargin, 0);
		iconRightMargin = a.getDimensionPixelSize(BaseUiResources.StyleableRes.IconPageIndicator_icon_rightmargin, 0);
		a.recycle();

        iconLayout = new IcsLinearLayout(context, BaseUiResources.AttrRes.vpiIconPageIndicatorStyle);
		addView(iconLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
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
	public void onPageSelected(int position) {
		// Rebuilds every icon instead of changing only the selected one.
		notifyDataSetChanged();
		
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Removing just this listener keeps any other listeners on the pager.
			viewPager.removeOnPageChangeListener(this);
		}
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		iconLayout.removeAllViews();
		// Needs a bound pager; a non-IconPagerAdapter adapter throws ClassCastException here.
		IconPagerAdapter iconAdapter = (IconPagerAdapter) viewPager.getAdapter();
		int count = getTabCount();		
		for (int i = 0; i < count; i++) {
			ImageView view = new ImageView(getContext(), null, BaseUiResources.AttrRes.vpiIconPageIndicatorStyle);
            // A failed icon load is printed and the empty ImageView is still added, so icon
            // positions stay aligned with pages.
            try {
                view.setImageDrawable(SkinResources.getDrawable(getContext(), iconAdapter.getIconResId(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
			// Size is 32 by 32 raw pixels, not dp.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(32,32);
			lp.leftMargin = i == 0 ? 0 : iconLeftMargin;
			lp.rightMargin = iconRightMargin;
			lp.gravity = Gravity.CENTER_VERTICAL;
			iconLayout.addView(view, lp);
		}
		requestLayout();
	}


    private int getTabCount() {
        if (viewPager.getAdapter() == null) {
            return 0;
        } else if (viewPager.getAdapter() instanceof ViewTypeSource) {
            ViewTypeSource viewTypeSource = (ViewTypeSource) viewPager.getAdapter();
            return viewTypeSource.getViewTypeCount();
        } else {
            return viewPager.getAdapter().getCount();
        }
    }
}
