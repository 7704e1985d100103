/*
 * Binds InfoPromoUserItemView's own list field. The super constructor binds the inherited fields
 * first; then the horizontal_listview view is looked up in source and cast to
 * InsideHorizontalListView.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.base.resource.AppResource;

public class InfoPromoUserItemView_ViewBinding<T extends InfoPromoUserItemView> extends InfoPromoBaseItemView_ViewBinding<T> {

    @UiThread
    public InfoPromoUserItemView_ViewBinding(T target, View source) {
        super(target, source);

        target.mListView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.horizontal_listview, "field 'mListView'", InsideHorizontalListView.class);
    }
}
