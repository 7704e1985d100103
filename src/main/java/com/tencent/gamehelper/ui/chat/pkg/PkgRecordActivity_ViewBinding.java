/*
 * Finds the record activity's two radio buttons, its name and avatar views, four summary text
 * views and the record pager under the source view by id, and assigns them to the target. unbind
 * sets the same nine fields back to null. Each lookup is required and typed, so a missing id or a
 * view of another class throws IllegalStateException naming the field.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.analytics.AppRes;

public class PkgRecordActivity_ViewBinding<T extends PkgRecordActivity> implements Unbinder {
    /**
     * Set for the life of the binding. Its null value after unbind is what makes a second unbind
     * fail.
     */
    protected T target;
    @UiThread
    public PkgRecordActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mRbReceived = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.rb_pkg_received, "field 'mRbReceived'", RadioButton.class);
        target.mRbGiven = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.rb_pkg_given, "field 'mRbGiven'", RadioButton.class);
        target.mTvName = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_name, "field 'mTvName'", TextView.class);
        target.mIvAvatar = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.iv_pkg_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvReceiveMoney = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_receive_money, "field 'mTvReceiveMoney'", TextView.class);
        target.mTvReceiveAmount = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_received_amount, "field 'mTvReceiveAmount'", TextView.class);
        target.mTvSentAmount = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_sent_amount, "field 'mTvSentAmount'", TextView.class);
        target.mTvSentMoney = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_sent_money, "field 'mTvSentMoney'", TextView.class);
        // The pager is bound here, and the activity attaches its adapter only afterwards, in its
        // own setup.
        target.mVpRecord = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.vp_pkg_record, "field 'mVpRecord'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // This field list mirrors the constructor. A view bound there but not nulled here stays
        // referenced by the activity after unbind.
        target.mRbReceived = null;
        target.mRbGiven = null;
        target.mTvName = null;
        target.mIvAvatar = null;
        target.mTvReceiveMoney = null;
        target.mTvReceiveAmount = null;
        target.mTvSentAmount = null;
        target.mTvSentMoney = null;
        target.mVpRecord = null;

        this.target = null;
    }
}
