/*
 * Fills the three view fields of ModifyGroupNameActivity from the inflated layout when
 * ButterKnife.bind runs, and clears them again on unbind.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class ModifyGroupNameActivity_ViewBinding<T extends ModifyGroupNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyGroupNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type; the quoted field name goes
    // into that error message.
    target.mEtName = Utils.findRequiredViewAsType(source, AppRes.IdRes.edit_name, "field 'mEtName'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, AppRes.IdRes.function_left, "field 'mTvCancel'", TextView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, AppRes.IdRes.funcation, "field 'mTvFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    // Because of the null check, a second unbind call does nothing.
    if (target != null) {
      target.mEtName = null;
      target.mTvCancel = null;
      target.mTvFinish = null;
      target = null;
    }
  }

}
