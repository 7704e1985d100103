/*
 * A circle page indicator that creates a CircleIndicatorSkinHelper once the superclass constructor
 * returns and loads the attrs and default style into it. It overrides no setters, so the helper
 * learns nothing of later changes from this class.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.gamehelper.skin.widgets.indicator.CircleIndicatorSkinHelper;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

/**
 * A CirclePageIndicator that supports skins.
 */
public class GHCirclePageIndicator extends CirclePageIndicator implements SkinSupportable,SkinSupportView {
	
	private CircleIndicatorSkinHelper skinHelper;

	public GHCirclePageIndicator(Context context) {
		this(context, null);
	}

	public GHCirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GHCirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		skinHelper = new CircleIndicatorSkinHelper(this);
		skinHelper.loadFromAttributes(attrs, defStyleAttr);
	}
}
