/*
 * An icon page indicator that reads optional left and right icon margin resource ids from its
 * attributes and, after each notifyDataSetChanged, writes the skin's pixel sizes for them into
 * every icon's margin layout params. It keeps its own reference to the pager from setViewPager to
 * read the adapter. The margin pass needs a first child layout and either a margin id or a
 * non-empty adapter.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.bible.skin.interfaces.helper.SkinIdHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;

/**
 *
 * This is an extension of {@link IconPageIndicator} which takes skin resource
 * into consideration.
 * 
 */
public class GHIconPageIndicator extends IconPageIndicator implements SkinSupportable {

    /**
     * Own copy of the pager given to setViewPager; while null, the margin pass counts as having no
     * icons.
     */
    private ViewPager viewPager2;
	/**
	 * 0 means no margin attribute was given; both ids are rewritten through SkinIdHelper on each
	 * margin pass.
	 */
	private int leftMarginResId = 0;
	private int rightMarginResId = 0;
	
	public GHIconPageIndicator(Context context) {
		this(context, null);
	}

	public GHIconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = null;
		try {
			a = getContext().obtainStyledAttributes(attrs, AppResources.StyleIds.IconPageIndicator, 0, 0);
			if (a.hasValue(AppResources.StyleIds.IconPageIndicator_icon_leftmargin)) {
				leftMarginResId = a.getResourceId(AppResources.StyleIds.IconPageIndicator_icon_leftmargin, 0);
			}
			if (a.hasValue(AppResources.StyleIds.IconPageIndicator_icon_rightmargin)) {
				rightMarginResId = a.getResourceId(AppResources.StyleIds.IconPageIndicator_icon_rightmargin, 0);
			}
		} finally {
			if (null != a) {
				a.recycle();
			}
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	    // Runs after super so the margin pass sees the newly built icon views.
	    getTabCount();
	}

	@Override
	public void setViewPager(ViewPager view) {
		super.setViewPager(view);
		viewPager2 = view;
	}

	private void getTabCount() {

        /* skin support */
		if (getChildCount() == 0) {
		    return;
		}
		leftMarginResId = SkinIdHelper.checkResourceId(leftMarginResId);
		rightMarginResId = SkinIdHelper.checkResourceId(rightMarginResId);
		final boolean hasMargin = (0 != leftMarginResId) || (0 != rightMarginResId);

		// Requires the pager's adapter to implement IconPagerAdapter; any other adapter type fails
		// this cast.
		final IconPagerAdapter adapter = null != viewPager2 ? (IconPagerAdapter)viewPager2.getAdapter() : null;
		final boolean hasIcons = (null != adapter && adapter.getCount() > 0);

		// Example: with no margin ids but three pages the loop still runs and changes nothing,
		// since each margin is written only for a non-zero id.
		if (hasMargin || hasIcons) {

            ViewGroup tabLayout = (ViewGroup)getChildAt(0);
            if (tabLayout.getChildCount() > 0) {

                int count = tabLayout.getChildCount();
                for (int i = 0; i < count; ++i) {
                   // Assumes every child of the tab layout is an ImageView.
                   ImageView imageView = (ImageView) tabLayout.getChildAt(i);
                   ViewGroup.LayoutParams params = imageView.getLayoutParams();
                   // Icons whose layout params carry no margins keep them unchanged.
                   if (null != params && params instanceof ViewGroup.MarginLayoutParams) {
                       ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
                       if (0 != leftMarginResId) {
                           lp.leftMargin = SkinResources.getDimensionPixelSize(getContext(), leftMarginResId);
                       }
                       if (0 != rightMarginResId) {
                           lp.rightMargin = SkinResources.getDimensionPixelSize(getContext(), rightMarginResId);
                       }
                    }
                }
            }
		}
	}
}
