/*
 * Keeps the inflated row view in rootView; bind takes a feed item but leaves the view unchanged.
 */
package com.tencent.gamehelper.ui.moment2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.model.IMomentFeedItem;

public class FeedViewHolder extends RecyclerView.ViewHolder {
  public View rootView;

  public FeedViewHolder(View itemView) {
    super(itemView);
    rootView = itemView;
  }

  public void bind(IMomentFeedItem item) {
  }
}
