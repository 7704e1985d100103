/*
 * Binds the schedule row by passing the item's chart item list, parsed from the schedule section
 * of the club page response, to the ClubScheduleView; a null item leaves the view unchanged.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;

public class ClubScheduleViewHolder extends ClubViewHolder {
    public View view;

    public ClubScheduleViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(ClubMomentItem momentItem) {
        super.bind(momentItem);
        if (null != momentItem) {
            ((ClubScheduleView)view).setScheduleItems(momentItem.chartItems);
        }
    }

}
