/*
 * Horizontal base row for an item's time and comment details, with empty hooks that subclasses
 * override to fill their own inflated views.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tencent.gamehelper.ui.information.AdapterParams;
import com.tencent.gamehelper.ui.information.InfoItemData;

public class BaseTimeAndCommentView extends LinearLayout {

    protected AdapterParams dataItem;

    protected Context context;

    public BaseTimeAndCommentView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void bindInfo(AdapterParams dataItem) {
        this.dataItem = dataItem;
        // Binds the subclass's annotated view fields, so the subclass layout must already be
        // inflated, as CFTimeAndCommentView does in its constructor.
        ButterKnife.bind(this);
    }

    public void bindItem(InfoItemData item) {

    }

    public void setAuthorVisible(boolean isVisible) {

    }
}
