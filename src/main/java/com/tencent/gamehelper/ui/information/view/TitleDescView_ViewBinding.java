/*
 * Binds the title and function TextViews of a TitleDescView from the source view by id. unbind
 * nulls them and the target. Both ids must be present in the layout as TextViews.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.AppResource;

public class TitleDescView_ViewBinding<T extends TitleDescView> implements Unbinder {
  protected T target;

  @UiThread
  public TitleDescView_ViewBinding(T target, View source) {
    this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.title, "field 'mTvTitle'", TextView.class);
    target.mTvFunction = Utils.findRequiredViewAsType(source, AppResource.ViewIds.function, "field 'mTvFunction'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvFunction = null;

    this.target = null;
  }
}
