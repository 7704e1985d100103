/*
 * A contact indicator whose ContactIndicatorSkinHelper reads attributes against the app's contact
 * tab indicator style and reapplies skin values after each notifyDataSetChanged, so tabs rebuilt
 * from new data pick them up.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.skin.widgets.indicator.ContactIndicatorSkinHelper;
import com.tencent.gamehelper.view.ContactIndicator;

public class GHContactIndicator extends ContactIndicator implements SkinSupportable {

	private ContactIndicatorSkinHelper skinHelper;
	
    public GHContactIndicator(Context context) {
		this(context, null);
	}

	public GHContactIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		skinHelper = new ContactIndicatorSkinHelper(this);
		// Super gets no default style here, yet the helper resolves attributes against
		// vpiContactTabPageIndicatorStyle.
		skinHelper.loadFromAttributes(attrs, AppResources.Attrs.vpiContactTabPageIndicatorStyle);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		refreshSkin();
	}

	public void refreshSkin() {

		// Null if called before the constructor assigns the helper.
		if (null != skinHelper) {
			skinHelper.applySkin();
		}
	}
}
