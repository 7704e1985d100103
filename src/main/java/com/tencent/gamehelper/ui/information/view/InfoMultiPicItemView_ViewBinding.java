/*
 * Links InfoMultiPicItemView's strip field to the hlv_pic view under a given root, and clears it
 * again on unbind. findRequiredViewAsType throws if that view is absent or is not a
 * HorizontalListView.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.app.resource.AppResource;

public class InfoMultiPicItemView_ViewBinding<T extends InfoMultiPicItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoMultiPicItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mHlvPic = Utils.findRequiredViewAsType(source, AppResource.ViewIds.hlv_pic, "field 'mHlvPic'", HorizontalListView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHlvPic = null;

    this.target = null;
  }
}
