/*
 * Binds a "more" row: the ClubMoreView gets the friend's user id from the context wrapper when one
 * is set, then receives the item's ClubMainMoreInfo, which holds its label, type and id.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;

public class ClubMoreViewHolder extends ClubViewHolder {
    public View view;

    public ClubMoreViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(ClubMomentItem momentItem) {
        super.bind(momentItem);
        ClubMoreView moreView = (ClubMoreView) view;
        if (view instanceof ClubMoreView && contextWrapper != null) {
            ((ClubMoreView) view).setUserId(contextWrapper.friendUserId);
        }
        moreView.setMoreInfo(momentItem.moreInfo);
    }
}
