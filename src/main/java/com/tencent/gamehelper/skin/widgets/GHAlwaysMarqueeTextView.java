/*
 * A marquee text view that tells a TextViewSkinHelper about each background, text colour, text
 * appearance and compound drawable change, always after the superclass has applied it. The helper
 * is built in the three-argument constructor and first loads skin attributes from the same attrs
 * and default style.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.bible.skin.interfaces.SkinSupportable;
import com.tencent.gamehelper.view.AlwaysMarqueeTextView;

public class GHAlwaysMarqueeTextView extends AlwaysMarqueeTextView implements SkinSupportable {
	
	/**
	 * Still null while the superclass constructor runs; TextView's constructor can call setters
	 * overridden here, which is why each one checks for null.
	 */
	private TextViewSkinHelper skinHelper;

	public GHAlwaysMarqueeTextView(Context context) {
		this(context, null);
	}
	
	public GHAlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GHAlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Built only after super returns, so it reads attributes from the same attrs and
		// defStyleAttr the view itself used.
		skinHelper = new TextViewSkinHelper(this);
		skinHelper.loadFromAttributes(attrs, defStyleAttr);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// Only this background overload hands the helper a resource id; the two Drawable overloads
		// below notify it without arguments.
		super.setBackgroundResource(resid);
		if (null != skinHelper) {
			skinHelper.onSetBackgroundResource(resid);
		}
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		if (null != skinHelper) {
			skinHelper.onSetBackgroundDrawable();
		}
	}
	
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		if (null != skinHelper) {
			skinHelper.onSetBackgroundDrawable();
		}
	}
	
	@Override
	public void setTextColor(int color) {
		// A plain int colour is passed to the helper, while the ColorStateList overload below only
		// signals that the colour changed.
		super.setTextColor(color);
		if (null != skinHelper) {
			skinHelper.onSetTextColor(color);
		}
	}
	
	@Override
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
		if (null != skinHelper) {
			skinHelper.onSetTextColorList();
		}
	}
	
	@Override
	public void setTextAppearance(int resId) {
		// Routes through the two-argument overload so the helper is notified in one place for both
		// forms.
		setTextAppearance(getContext(), resId);
	}
	
	@Override
	public void setTextAppearance(Context context, int resId) {
		super.setTextAppearance(context, resId);
		if (null != skinHelper) {
			skinHelper.onSetTextAppearance(context, resId);
		}
	}
	
	@Override
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(@DrawableRes int start,@DrawableRes  int top,@DrawableRes  int end,@DrawableRes  int bottom) {
		// The int overloads forward all four resource ids; the Drawable overloads below only
		// signal that the drawables changed.
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
		if (null != skinHelper) {
			skinHelper.onSetCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
		}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int left,@DrawableRes  int top, @DrawableRes int right,@DrawableRes  int bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);	
		if (null != skinHelper) {
			skinHelper.onSetCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		}
	}
	
	@Override
	public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end,
			@Nullable Drawable bottom) {
		super.setCompoundDrawablesRelative(start, top, end, bottom);
			if (null != skinHelper) {
				skinHelper.onSetCompoundDrawables();
			}
	}

	@Override
	public void setCompoundDrawablesRelativeWithIntrinsicBounds(@Nullable Drawable start, @Nullable Drawable top,
			@Nullable Drawable end, @Nullable Drawable bottom) {
		super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
			if (null != skinHelper) {
				skinHelper.onSetCompoundDrawables();
			}
	}
	
	@Override
	public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right,
			@Nullable Drawable bottom) {
		super.setCompoundDrawables(left, top, right, bottom);
			if (null != skinHelper) {
					skinHelper.onSetCompoundDrawables();
			}
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top,
			@Nullable Drawable right, @Nullable Drawable bottom) {
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);	
				if (null != skinHelper) {
						skinHelper.onSetCompoundDrawables();	
				}
	}
}
