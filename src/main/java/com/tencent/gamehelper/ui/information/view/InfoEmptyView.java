/*
 * Placeholder list item that reports no layout or title view and binds nothing, so an item mapped
 * to it shows no content of its own.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;

import com.tencent.gamehelper.ui.information.InfoItemData;

/**
 * Empty Content Class of game information adapter
 */
public class InfoEmptyView extends InfoItemView {

    public InfoEmptyView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    /**
     * Ignores the holder entirely; no data is ever displayed.
     */
    @Override
    public void bindHolder(InfoItemData holder) {
    }
}
