/*
 * Shows only a title header for a video section. bindData binds the header view and hands it the
 * item data, and it also clears this view's click and long-click listeners. On every bind,
 * bindHolder makes the header visible, fills it from the row data and shows its arrow.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.base.resources.AppResource;
import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;

public class InfoAuthorVideoTitleView extends InfoItemView {
    @BindView(com.tencent.gamehelper.base.resources.AppResource.ViewIds.info_title_desc)
    TitleDescView mTitleDescView;

    public InfoAuthorVideoTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_author_video_title;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    public void bindData(final AdapterParams data) {
        super.bindData(data);
        ButterKnife.bind(this);

        setOnClickListener(null);
        setOnLongClickListener(null);

        mTitleDescView.bindViews(itemData);
    }

    @Override
    public void bindHolder(final InfoItemData data) {
        super.bindHolder(data);
        mTitleDescView.setVisibility(VISIBLE);
        mTitleDescView.bindData(data);
        mTitleDescView.setArrowVisible(true);
    }
}
