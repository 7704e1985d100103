/*
 * Base class for list items that show a title, a "more" view and a horizontally scrolling row of
 * entries. bindData binds the views, removes the item's own click handling, connects the inner
 * list to any parent ViewPagers and swipe-refresh layout given in AdapterParams, sets an 8dp
 * divider and installs the adapter that the subclass builds in createAdapter.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.ui.information.AdapterParams;

public abstract class InfoPromoBaseItemView extends InfoItemView {
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.horizontal_listview)
    InsideHorizontalListView  mListView;
    @BindView(com.tencent.gamehelper.app.resource.AppResource.ViewIds.info_title_more)
    TextView moreView;

    protected BaseAdapter adapter;

    public InfoPromoBaseItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.Layout2.item_info_recommend_list;
    }

    @Override
    protected int getTitleViewId() {
        return AppResource.ViewIds.info_title;
    }

    @Override
    public void bindData(AdapterParams params) {
        super.bindData(params);

        ButterKnife.bind(this);
        // Clearing the listener leaves taps to the entries of the horizontal list.
        setOnClickListener(null);

        // Each link is set only when AdapterParams supplies it.
        if (params.parentViewPagers != null) {
            mListView.setParentViewPager(params.parentViewPagers);
        }

        if (params.swipeRefresh != null) {
            mListView.setSwipeLayout(params.swipeRefresh);
        }
        mListView.setDividerWidth(DisplayUtil.dp2px(context, 8.0F));

        adapter = createAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Called once for each bindData call; the result is stored in adapter for use by subclasses.
     */
    protected abstract BaseAdapter createAdapter();
}
