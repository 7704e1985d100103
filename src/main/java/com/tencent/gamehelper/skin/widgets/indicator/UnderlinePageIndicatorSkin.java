/*
 * Same pattern as TabPageIndicatorSkin, for an UnderlinePageIndicator: five resource ids are read
 * from the layout attributes, then applySkin resolves them and applies the non-zero ones. The fade
 * drawable, selected color, fade delay, fade length and background are each looked up through
 * SkinResources with the matching typed getter.
 */
package com.tencent.gamehelper.skin.widgets.indicator;

import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.skin.interfaces.base.SkinBase;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.pagerindicator.UnderlinePageIndicator;

/**
 * 主题皮肤属性解析
 * 
 */
public class UnderlinePageIndicatorSkin extends SkinBase
{
	private UnderlinePageIndicator indicator;

	/**
	 * Resource id of the fade drawable, not the drawable itself.
	 */
	private int fadesResId = 0;

	/**
	 * Holds a color resource id read with getResourceId, not a color value; applySkin turns it
	 * into a color.
	 */
	private int selectedColor = 0;

	/**
	 * Holds an integer resource id, not a delay; applySkin reads the number with
	 * SkinResources.getInteger.
	 */
	private int fadeDelay = 0;

	/**
	 * Also an integer resource id, resolved the same way as fadeDelay.
	 */
	private int fadeLength = 0;

	private int backgroundResId = 0;

	public UnderlinePageIndicatorSkin(UnderlinePageIndicator indicator)
	{
		this.indicator = indicator;
	}

	@Override
	public void loadAttributes(AttributeSet attrs, int defStyle)
	{
		TypedArray typedArray = null;
		try
		{
			typedArray = indicator.getContext().obtainStyledAttributes(attrs,
					AppResources.StyleIds.UnderlinePageIndicator, defStyle, 0);

			fadesResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.UnderlinePageIndicator_fades, 0);
			selectedColor = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.UnderlinePageIndicator_selectedColor, 0);
			fadeDelay =typedArray.getResourceId(
			com.tencent.gamehelper.AppResources.StyleIds.UnderlinePageIndicator_fadeDelay, 0);
			fadeLength =typedArray.getResourceId(
			com.tencent.gamehelper.AppResources.StyleIds.UnderlinePageIndicator_fadeLength, 0);
			// Taken from the android:background attribute, so a plain background in the layout is
			// also re-themed.
			backgroundResId = typedArray.getResourceId(
					com.tencent.gamehelper.AppResources.StyleIds.UnderlinePageIndicator_android_background, 0);
		}
		finally
		{
			// Recycled in finally so the TypedArray is released even if a lookup fails.
			if (typedArray != null)
				typedArray.recycle();
		}

		applySkin();
	}

	@Override
	public void applySkin()
	{

		// Fields are replaced by their resolved ids, so repeated calls resolve from the previous
		// result.
		fadesResId = resolveResId(fadesResId);
		selectedColor = resolveResId(selectedColor);
		fadeDelay = resolveResId(fadeDelay);
		fadeLength = resolveResId(fadeLength);
		backgroundResId = resolveResId(backgroundResId);

		// A zero id leaves that property of the indicator unchanged.
		if (fadesResId != 0)
		{
			indicator.setFadeDrawable(SkinResources.getDrawable(indicator.getContext(),
					fadesResId));
		}
		if (selectedColor != 0)
		{
			indicator.setSelectedColor(SkinResources.getColor(indicator.getContext(),
					selectedColor));
		}
		if (fadeDelay != 0)
		{
			indicator.setFadeDelay(SkinResources.getInteger(indicator.getContext(), fadeDelay));
		}
		if (fadeLength != 0)
		{
			indicator.setFadeLength(SkinResources.getInteger(indicator.getContext(), fadeLength));
		}
		if (backgroundResId != 0)
		{
			// Uses the background-specific getter rather than getDrawable, as the fade drawable
			// does.
			indicator.setBackgroundDrawable(SkinResources.getBackgroundDrawable(indicator.getContext(),
					backgroundResId));
		}

	}
}
