/*
 * Wires the activity's view fields from the layout. The constructor looks up each required id in
 * source, casts it to the field's type and assigns it to the target. unbind() sets those fields
 * and the target back to null, and a second call throws.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;

/**
 * Binds the view fields of PkgSingleActivity from its layout; ButterKnife.bind finds this class by
 * its name.
 */
public class PkgSingleActivity_ViewBinding<T extends PkgSingleActivity> implements Unbinder {
    /**
     * Becomes null after unbind(), which marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public PkgSingleActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type, and its
        // message names the field.
        target.mEtMsg = Utils.findRequiredViewAsType(source, R.id.et_pkg_leave_msg, "field 'mEtMsg'", EditText.class);
        target.mEtPkgMoney = Utils.findRequiredViewAsType(source, R.id.et_pkg_money, "field 'mEtPkgMoney'", EditText.class);
        target.mTvTicket = Utils.findRequiredViewAsType(source, R.id.tv_pkg_what, "field 'mTvTicket'", TextView.class);
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_pkg_send, "field 'mBtnSend'", Button.class);
        target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_pkg_currency, "field 'mTvCurrency'", TextView.class);
        target.mTvMoneyTips = Utils.findRequiredViewAsType(source, R.id.tv_pkg_money_tips, "field 'mTvMoneyTips'", TextView.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_pkg_agree, "field 'mCbAgree'", CheckBox.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.pkg_more_menu, "field 'mIvMore'", ImageView.class);
        target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_pkg_agree, "field 'mTvAgree'", TextView.class);
        target.mTvMaxTips = Utils.findRequiredViewAsType(source, R.id.tv_max_tips, "field 'mTvMaxTips'", TextView.class);
        target.mTvToRMB = Utils.findRequiredViewAsType(source, R.id.tv_pkg_to_rmb, "field 'mTvToRMB'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtMsg = null;
        target.mEtPkgMoney = null;
        target.mTvTicket = null;
        target.mBtnSend = null;
        target.mTvCurrency = null;
        target.mTvMoneyTips = null;
        target.mCbAgree = null;
        target.mIvMore = null;
        target.mTvAgree = null;
        target.mTvMaxTips = null;
        target.mTvToRMB = null;

        // Releases the reference to the activity.
        this.target = null;
    }
}
