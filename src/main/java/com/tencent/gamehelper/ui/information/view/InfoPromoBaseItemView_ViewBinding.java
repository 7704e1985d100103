/*
 * ButterKnife binding for InfoPromoBaseItemView. The constructor finds the horizontal list and the
 * "more" TextView by id and assigns them to the target, and it fails when either is missing or has
 * the wrong type. unbind nulls both fields and drops the target, so calling it twice throws.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.app.resource.AppResource;

public class InfoPromoBaseItemView_ViewBinding<T extends InfoPromoBaseItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPromoBaseItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.horizontal_listview, "field 'mListView'", InsideHorizontalListView.class);
    target.moreView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_title_more, "field 'moreView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.moreView = null;

    this.target = null;
  }
}
