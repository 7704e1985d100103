/*
 * Binds a club moment item to a ClubCircleTopView row after the base holder's binding, passing on
 * its circle info when present and its index as the unread count.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;

public class ClubCircleHolder extends ClubViewHolder {
    public View circleView;

    public ClubCircleHolder(View itemView) {
        super(itemView);
        circleView = itemView;
    }

    @Override
    public void bind(ClubMomentItem item) {
        super.bind(item);

        // The cast requires this holder's item view to be a ClubCircleTopView.
        ClubCircleTopView clubCircleTopView = (ClubCircleTopView) circleView;
        if (item != null) {
            if (item.circleInfo != null) {
                clubCircleTopView.setCircleInfo(item.circleInfo);
            }
            clubCircleTopView.setUnreadCount(item.index);
        }
    }
}
