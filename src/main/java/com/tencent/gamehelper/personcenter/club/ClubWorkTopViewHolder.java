/*
 * Binds the works-section header: the ClubworkTopView gets the friend's user id from the context
 * wrapper and the item's index, which parseArticles sets to 0 when the article list is finished
 * and to 1 otherwise.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;

public class ClubWorkTopViewHolder extends ClubViewHolder {
    public View view;
    public ClubWorkTopViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(ClubMomentItem momentItem) {
        super.bind(momentItem);
        ClubworkTopView topView = (ClubworkTopView) view;
        topView.setUserId(contextWrapper.friendUserId);
        if (momentItem != null) {
            topView.setWorkCount( momentItem.index);
        }
    }

}
