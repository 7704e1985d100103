/*
 * Connects the title header field of an InfoAuthorVideoTitleView to its view under a given root by
 * id. unbind clears it again, and a second unbind throws because the target is already null.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resources.AppResource;

public class InfoAuthorVideoTitleView_ViewBinding<T extends InfoAuthorVideoTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoAuthorVideoTitleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleDescView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_title_desc, "field 'mTitleDescView'", TitleDescView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleDescView = null;

    this.target = null;
  }
}
