/*
 * Lets a skin re-theme a ViewPageIndicator: loadAttributes reads five resource ids from the layout
 * attributes, and applySkin pushes each one that is non-zero into the indicator. loadAttributes
 * ends by calling applySkin, so the first theme is applied as soon as attributes are read. Later
 * applySkin calls re-resolve the stored ids and apply them again.
 */
package com.tencent.gamehelper.skin.widgets.indicator;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.base.SkinBase;
import com.tencent.gamehelper.view.pagerindicator.ViewPageIndicator;

/**
 * 主题皮肤属性解析
 * 
 */
public class TabPageIndicatorSkin extends SkinBase
{
	/**
	 * The view that every setter in applySkin writes to; it also supplies the Context used for
	 * attribute and resource lookups.
	 */
	private ViewPageIndicator indicator;

	private int btmDividerResId = 0;

	private int btmDividerColorResId = 0;

	private int btmDividerShiftResId = 0;

	private int bgImgShiftResId = 0;

	private int bgColorResId = 0;

	public TabPageIndicatorSkin(ViewPageIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public void loadAttributes(AttributeSet attrs, int defStyle)
	{
		TypedArray typedArray = null;
		try
		{
			// The trailing 0 means no default style resource; any attribute missing from both
			// attrs and defStyle comes back as resource id 0.
			typedArray = indicator.getContext().obtainStyledAttributes(attrs,
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator, defStyle, 0);

			btmDividerResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator_btmDivider, 0);

			btmDividerColorResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator_btmDividerColor, 0);

			btmDividerShiftResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator_btmDividerShift, 0);

			bgImgShiftResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator_bgImgShift, 0);

			bgColorResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.TabPageIndicator_bgColor, 0);
		}
		finally
		{
			// The TypedArray is recycled even when a lookup throws, but only after every id has
			// been copied into a field.
			if (typedArray != null)
				typedArray.recycle();
		}

		// Runs in the same call, so the values just read take effect without a separate applySkin
		// call.
		applySkin();

	}

	@Override
	public void applySkin()
	{

		// Each field is overwritten with the resolved id, so the next applySkin starts from this
		// call's result, not from the id read out of the layout.
		btmDividerResId = resolveResId(btmDividerResId);
		btmDividerColorResId = resolveResId(btmDividerColorResId);
		btmDividerShiftResId = resolveResId(btmDividerShiftResId);
		bgImgShiftResId = resolveResId(bgImgShiftResId);
		bgColorResId = resolveResId(bgColorResId);

		// Zero means the attribute was not set, or resolved to nothing; the setter is skipped and
		// the indicator keeps its current value.
		if (btmDividerResId != 0)
		{
			indicator.setDividerHeight(SkinResources.getDimension(indicator.getContext(),
					btmDividerResId));
		}
		if (btmDividerColorResId != 0)
		{
			int color = SkinResources.getColor(indicator.getContext(), btmDividerColorResId);
			indicator.setDividerColor(color);
		}
		if (btmDividerShiftResId != 0)
		{
			indicator.setDividerShift(SkinResources.getDimension(indicator.getContext(),
					btmDividerShiftResId));
		}
		if (bgImgShiftResId != 0)
		{
			indicator.setBgImgShift(SkinResources.getDimension(indicator.getContext(),
					bgImgShiftResId));
		}
		if (bgColorResId != 0)
		{
			int color = SkinResources.getColor(indicator.getContext(), bgColorResId);
			indicator.setBgColor(color);
		}

	}
}
