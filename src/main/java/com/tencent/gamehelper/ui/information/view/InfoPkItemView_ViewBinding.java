/*
 * Links InfoPkItemView's picture and picture-container fields to their views under a given root,
 * and nulls both on unbind. Each lookup throws if its view is missing or has the wrong class.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.resource.AppResource;

public class InfoPkItemView_ViewBinding<T extends InfoPkItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPkItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvPk = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_pk, "field 'mIvPk'", ImageView.class);
    target.mIvPkContainer = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_pk_container, "field 'mIvPkContainer'", ViewGroup.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPk = null;
    target.mIvPkContainer = null;

    this.target = null;
  }
}
