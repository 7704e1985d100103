/*
 * Binds the fragment's annotated view fields to views found in the inflated layout, and unbinds
 * them again. The constructor looks up each id in source and casts it to the field's type; the
 * quoted string names the field in lookup errors. unbind nulls the same fields so the fragment
 * stops holding views. tvMaxTips is not handled here, because initViews looks it up in the host
 * activity.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.analytics.AppRes;

/**
 * Generic over subclasses of PkgNormalFragment, so the same binding fills the inherited fields of
 * any subclass.
 */
public class PkgNormalFragment_ViewBinding<T extends PkgNormalFragment> implements Unbinder {

    /**
     * Held only between construction and unbind, which clears it.
     */
    protected T target;

    @UiThread
    public PkgNormalFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtPkgAmount = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.et_pkg_n_amount, "field 'mEtPkgAmount'", EditText.class);
        target.mTvMemberAmount = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_group_n_member, "field 'mTvMemberAmount'", TextView.class);
        target.mTvMoneyTips = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_money_n_tips, "field 'mTvMoneyTips'", TextView.class);
        target.mEtPkgMoney = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.et_pkg_n_money, "field 'mEtPkgMoney'", EditText.class);
        target.mTvCurrency = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_n_currency, "field 'mTvCurrency'", TextView.class);
        target.mEtMsg = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.et_pkg_leave_n_msg, "field 'mEtMsg'", EditText.class);
        target.mTvToRMB = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_to_n_rmb, "field 'mTvToRMB'", TextView.class);
        target.mBtnSend = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.btn_pkg_n_send, "field 'mBtnSend'", Button.class);
        target.mTvTicket = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_n_what, "field 'mTvTicket'", TextView.class);
        target.mTvMoneyUnit = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_n_unit, "field 'mTvMoneyUnit'", TextView.class);
        target.mTvAmountTips = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_amount_n_tips, "field 'mTvAmountTips'", TextView.class);
        target.mTvAgree = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_n_agree, "field 'mTvAgree'", TextView.class);
        target.mCbAgree = butterknife.internal.Utils.findRequiredViewAsType(source, AppRes.IdRes.cb_pkg_n_agree, "field 'mCbAgree'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Drops the target reference and clears the fragment's bound view fields.
        T target = this.target;
        // A null target means unbind has already run, so the field clearing is skipped.
        if (target != null) {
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
        }
        // Clearing the reference makes a second unbind call do nothing.
        this.target = null;
    }
}
