/*
 * Links InfoOpAdsColumnView's list field to the hlv_pic view under a given root, and clears it on
 * unbind. The lookup throws if the view is missing or is not an InsideHorizontalListView.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.InsideHorizontalListView;
import com.tencent.gamehelper.app.resource.AppResource;

public class InfoOpAdsColumnView_ViewBinding<T extends InfoOpAdsColumnView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoOpAdsColumnView_ViewBinding(T target, View source) {
    this.target = target;

    target.mHlvPic = Utils.findRequiredViewAsType(source, AppResource.ViewIds.hlv_pic, "field 'mHlvPic'", InsideHorizontalListView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHlvPic = null;

    this.target = null;
  }
}
