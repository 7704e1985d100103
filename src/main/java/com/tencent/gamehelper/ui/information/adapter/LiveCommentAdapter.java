/*
 * Fills a ListView with live comments, each shown as a left- or right-side bubble chosen by the
 * comment's mode, with an avatar, text and an optional tinted team label. No row is enabled, so
 * the list is display only. Rows are recycled through a view holder stored as the view's tag. Rows
 * 0 to 2 get alpha animations each time they are bound, and later rows are reset to opaque.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter 
{

	private Context context;

	/**
	 * Owned by the adapter: setComments replaces its contents and never keeps the caller's list.
	 */
	private List<LiveComment> comments = new ArrayList<LiveComment>();

	static class CommentViewHolder
	{
		View   contentView;
		CircleImageView avatarView;
		TextView commentView;
		TextView supportView;
	}

	public LiveCommentAdapter(Context context)
	{
		this.context = context;
	}

	public void setComments(List<LiveComment> comments)
	{
		// A null list is ignored, leaving the current comments and rows as they are.
		if (comments != null) {
			this.comments.clear();
			this.comments.addAll(comments);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount()
	{
		return comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
    public int getItemViewType(int position)
    {
    	// Mode 1 uses the right-side layout; any other mode value maps to type 0, the left layout,
    	// matching the count of 2 below.
    	return comments.get(position).mode == 1 ? 1 : 0;
    }
    
    @Override
    public int getViewTypeCount()
    {
    	return 2;
    }

	@Override
	public boolean areAllItemsEnabled()
	{
		// Together with isEnabled, this makes every row non-selectable and ignored by item clicks.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentViewHolder viewHolder = null;
		// A new row inflates the layout for its view type; because the two types are reported, a
		// recycled view comes from the same type, so its stored holder fits.
		if (convertView == null)
		{
			viewHolder = new CommentViewHolder();
			View view = null;
			if (getItemViewType(position) == 1) {
				view = LayoutInflater.from(context).inflate(AppResource.Layout2.live_comment_right_layout, null);
			}else {
				view = LayoutInflater.from(context).inflate(AppResource.Layout2.live_comment_left_layout, null);
			}
			viewHolder.contentView = view.findViewById(AppResource.ViewIds.content);
			viewHolder.avatarView = (CircleImageView)view.findViewById(AppResource.ViewIds.head_avatar);
			viewHolder.commentView = (TextView)view.findViewById(AppResource.ViewIds.comment_textview);
			viewHolder.supportView = (TextView)view.findViewById(AppResource.ViewIds.support_team);
			view.setTag(viewHolder);
			convertView = view;
		}else 
		{
			viewHolder = (CommentViewHolder)convertView.getTag();
		}
		
		// A commendId of -1 hides the bubble but keeps its space (INVISIBLE, not GONE); the avatar
		// is not updated in that case.
		if (comments.get(position).commendId == -1)
		{
			viewHolder.contentView.setVisibility(View.INVISIBLE);
		}else 
		{
			viewHolder.contentView.setVisibility(View.VISIBLE);
			// The avatar is taken from the drawable already shown in the comment's own image view,
			// not loaded here.
			Drawable drawable = comments.get(position).imageView.getDrawable();
			viewHolder.avatarView.setImageDrawable(drawable);
		}
		
		viewHolder.commentView.setText(comments.get(position).content);
		if (!TextUtils.isEmpty(comments.get(position).support))
		{
			viewHolder.supportView.setVisibility(View.VISIBLE);
			viewHolder.supportView.setText(comments.get(position).support);
			// Only a GradientDrawable background can take a fill color; any other background keeps
			// its look.
			if (viewHolder.supportView.getBackground() != null && viewHolder.supportView.getBackground() instanceof GradientDrawable)
			{
				((GradientDrawable)viewHolder.supportView.getBackground()).setColor(comments.get(position).supportColor);
			}
		}else 
		{
			viewHolder.supportView.setVisibility(View.GONE);
		}

        // The animation restarts on every getView for rows 0 to 2, at 1.5s per 0.25 alpha step.
        // With 3 or fewer comments, rows 1 and 2 fade fully, over 3 steps (4.5s) and 4 steps (6s).
        // With more comments, row 1 drops one step and row 2 stays opaque. Later rows are never
        // animated and are shown fully opaque.
        if (position == 0) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.contentView, "alpha", 0.25f, 0.0f);
            oa.setDuration(1500);
            oa.start();
        } else if (position == 1) {
            if (comments.size() <= 3) {
           		ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.contentView, "alpha", 0.75f, 0.5f, 0.25f, 0.0f);
                oa.setDuration(4500);
                oa.start();
            } else {
           		ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.contentView, "alpha", 0.75f, 0.5f);
                oa.setDuration(1500);
                oa.start();
            }
        } else if (position == 2) {
            if (comments.size() <= 3) {
           		ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.contentView, "alpha", 1.0f, 0.75f, 0.5f, 0.25f, 0.0f);
                oa.setDuration(6000);
                oa.start();
            } else {
           		ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.contentView, "alpha", 1.0f, 1.0f);
                oa.setDuration(1500);
                oa.start();
            }
        } else {
            // A recycled view may still carry a faded alpha from an earlier animation, so later
            // rows are set back to opaque here.
            ViewHelper.setAlpha(viewHolder.contentView, 1.0f);
        }
		return convertView;
	}

}
