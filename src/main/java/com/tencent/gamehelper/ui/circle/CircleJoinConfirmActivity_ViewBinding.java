/*
 * Binds CircleJoinConfirmActivity's edit field to the required edit_name view, throwing if it is
 * missing or not a ClearEditText, and clears the field and target on unbind.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ClearEditText;

public class CircleJoinConfirmActivity_ViewBinding<T extends CircleJoinConfirmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CircleJoinConfirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditText'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeated unbind calls return here once target is null.
    if (target == null) {
      return;
    }

    target.mEditText = null;

    this.target = null;
  }

}
