/*
 * Image view built on SkinImageView with the three standard View constructors. Its
 * window-visibility and setVisibility overrides only call the parent, so it behaves the same as
 * SkinImageView.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.skin.SkinImageView;

public class TopicMomentCreatView extends SkinImageView
{
	private int defaultVisibility = View.GONE;

	public TopicMomentCreatView(Context context)
	{
		super(context);
	}

	public TopicMomentCreatView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TopicMomentCreatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
	}

}
