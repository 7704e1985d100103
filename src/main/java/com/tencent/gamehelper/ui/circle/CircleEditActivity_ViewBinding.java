/*
 * Binds the edit_name view of a CircleEditActivity into mEditText as a ClearEditText and sets it
 * back to null on unbind.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.ClearEditText;

public class CircleEditActivity_ViewBinding<T extends CircleEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CircleEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.edit_name, "field 'mEditText'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes any later unbind call throw.
    this.target = null;

    target.mEditText = null;
  }
}
