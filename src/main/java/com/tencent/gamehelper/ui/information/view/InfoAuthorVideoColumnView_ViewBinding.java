/*
 * Connects the fields of an InfoAuthorVideoColumnView to views under a given root by id, and
 * unbind clears them again; a second unbind throws.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resources.AppResource;

public class InfoAuthorVideoColumnView_ViewBinding<T extends InfoAuthorVideoColumnView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoAuthorVideoColumnView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, so the divider needs no cast; the other two are cast
    // to their classes.
    target.mDivider = Utils.findRequiredView(source, AppResource.ViewIds.divider, "field 'mDivider'");
    target.mContainer = Utils.findRequiredViewAsType(source, AppResource.ViewIds.container, "field 'mContainer'", RelativeLayout.class);
    target.mTitleDescView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_title_desc, "field 'mTitleDescView'", TitleDescView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDivider = null;
    target.mContainer = null;
    target.mTitleDescView = null;

    this.target = null;
  }
}
