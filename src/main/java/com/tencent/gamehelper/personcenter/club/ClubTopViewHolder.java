/*
 * Binds the club top-info row by handing the whole item to the ClubTopView that the adapter
 * creates for view type 1.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;

public class ClubTopViewHolder extends ClubViewHolder {
    public View view;

    public ClubTopViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bind(ClubMomentItem item) {
        super.bind(item);
        ((ClubTopView)view).bind(item);
    }

}
