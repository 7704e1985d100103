/*
 * Binds an article row: the item's InformationBean is wrapped in a new InfoItemData whose view
 * type is the bean's f_type, bound into the InfoItemView that the adapter builds for view types
 * 100 and up, and tagged with the row position.
 */
package com.tencent.gamehelper.personcenter.club;

import android.view.View;

import com.tencent.gamehelper.personcenter.club.data.ClubMomentItem;
import com.tencent.gamehelper.ui.information.InfoItemData;
import com.tencent.gamehelper.ui.information.view.InfoItemView;

public class ClubInfoViewHolder extends ClubViewHolder {
    public View view;

    public ClubInfoViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    public void bindInfoItem(ClubMomentItem item, int position) {
        super.bind(item);
        InfoItemView itemView = (InfoItemView) view;
        InfoItemData itemData = new InfoItemData();
        if (itemData != null) {
            itemData.viewType = item.informationBean.f_type;
            itemData.information = item.informationBean;
            itemView.bindHolder(itemData);
            // The position is the adapter position passed in from ClubMainFeedAdapter.bindHolder.
            InfoItemView.setItemTag(itemView, itemData.information, position);
        }
    }

}
