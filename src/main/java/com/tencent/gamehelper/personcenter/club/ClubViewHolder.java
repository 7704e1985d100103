/*
 * Base holder for club list rows: its bind passes a ClubMomentItem on to FeedViewHolder's bind,
 * and it keeps the row's view and a ContextWrapper set through setContextWrapper.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;

public class ClubViewHolder extends FeedViewHolder {

    public ContextWrapper contextWrapper;
    public View itemView;

    public ClubViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void bind(ClubMomentItem item) {
        super.bind(item);
    }

    public void setContextWrapper(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }
}
