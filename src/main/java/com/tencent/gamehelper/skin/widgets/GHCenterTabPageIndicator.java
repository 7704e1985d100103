/*
 * A centred tab page indicator whose TabIndicatorSkinHelper reapplies skin values after every
 * notifyDataSetChanged rebuild and reloads its attributes from a new tab style before the
 * superclass applies that style.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.gamehelper.skin.widgets.indicator.TabIndicatorSkinHelper;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

public class GHCenterTabPageIndicator extends CenterTabPageIndicator implements SkinSupportable {

	
	private TabIndicatorSkinHelper skinHelper;
	
	public GHCenterTabPageIndicator(Context context) {

		this(context, null);
	}
	
	public GHCenterTabPageIndicator(Context context, AttributeSet attrs) {

		super(context, attrs);
		skinHelper = new TabIndicatorSkinHelper(this);
		skinHelper.loadFromAttributes(attrs, 0);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		setupLayout();
	}
	
	@Override
	public void setTabStyle(int tabStyle) {
		// Reloads from the style alone, with no AttributeSet, before the superclass switches to
		// it.
		skinHelper.loadFromAttributes(null, tabStyle);
		super.setTabStyle(tabStyle);
	}
	
	public void setupLayout() {
		// Null until the constructor has assigned the helper.
		if (null != skinHelper) {
			skinHelper.applySkin();
		}
	}
}
