/*
 * Connects PkgRandomFragment's @BindView fields to views in its inflated layout. The constructor
 * looks up each of the thirteen ids in the source view and assigns the result, cast to the field's
 * type, directly into the fragment's package-private fields. Utils.findRequiredViewAsType fails
 * when a view is absent or has the wrong type, so the layout must contain them all. unbind nulls
 * the same thirteen fields and drops the target, and a second call throws.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.global.app.R;

public class PkgRandomFragment_ViewBinding<T extends PkgRandomFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public PkgRandomFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field, so a missing view reports which field failed.
    target.mEtPkgAmount = Utils.findRequiredViewAsType(source, R.id.et_pkg_amount, "field 'mEtPkgAmount'", EditText.class);
    target.mTvMemberAmount = Utils.findRequiredViewAsType(source, R.id.tv_pkg_group_member, "field 'mTvMemberAmount'", TextView.class);
    target.mTvMoneyTips = Utils.findRequiredViewAsType(source, R.id.tv_pkg_money_tips, "field 'mTvMoneyTips'", TextView.class);
    target.mEtPkgMoney = Utils.findRequiredViewAsType(source, R.id.et_pkg_money, "field 'mEtPkgMoney'", EditText.class);
    target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_pkg_currency, "field 'mTvCurrency'", TextView.class);
    target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.et_pkg_leave_msg, "field 'mEtMsg'", EditText.class);
    target.mTvToRMB = Utils.findRequiredViewAsType(source, R.id.tv_pkg_to_rmb, "field 'mTvToRMB'", TextView.class);
    target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_pkg_send, "field 'mBtnSend'", Button.class);
    target.mTvTicket = Utils.findRequiredViewAsType(source, R.id.tv_pkg_what, "field 'mTvTicket'", TextView.class);
    target.mTvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_pkg_unit, "field 'mTvMoneyUnit'", TextView.class);
    target.mTvAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_pkg_amount_tips, "field 'mTvAmountTips'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_pkg_agree, "field 'mTvAgree'", TextView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_pkg_agree, "field 'mCbAgree'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this line and throws, which flags the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the fragment's references to the views.
    target.mEtPkgAmount = null;
    target.mTvMemberAmount = null;
    target.mTvMoneyTips = null;
    target.mEtPkgMoney = null;
    target.mTvCurrency = null;
    target.mEtMsg = null;
    target.mTvToRMB = null;
    target.mBtnSend = null;
    target.mTvTicket = null;
    target.mTvMoneyUnit = null;
    target.mTvAmountTips = null;
    target.mTvAgree = null;
    target.mCbAgree = null;

    // Clearing the target makes any later unbind fail at the check above.
    this.target = null;
  }
}
