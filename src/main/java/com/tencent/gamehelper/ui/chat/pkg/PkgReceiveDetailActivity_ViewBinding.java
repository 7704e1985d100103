/*
 * Looks up each view field of the package receive-detail activity by resource id inside a given
 * source view, assigns it to the target, and clears those same fields on unbind. The constructor
 * must run after the layout holding all these ids is in place, because every lookup is required
 * and fails at once if its view is absent. The held target reference also serves as the state
 * flag: it is set while the views are bound and null after unbind, so binding must come first and
 * unbind may run only once.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.tencent.gamehelper.analytics.AppRes;

public class PkgReceiveDetailActivity_ViewBinding<T extends PkgReceiveDetailActivity> implements Unbinder {
    /**
     * Kept only so unbind can reach the same activity; null means the bindings were already
     * cleared.
     */
    protected T target;
    /**
     * Each required lookup throws IllegalStateException naming the field when its id is not found
     * under source, so one missing view in the layout stops the whole binding instead of leaving a
     * null field.
     */
    @UiThread
    public PkgReceiveDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Plain lookup returning a View with no cast, used for container-like fields such as this
        // empty view and the expire views below.
        target.mEmptyView = butterknife.internal.Utils.findRequiredView(
                source, AppRes.IdRes.pkg_empty_view, "field 'mEmptyView'");
        // The typed lookup also casts to the given class, and throws if the view under this id is
        // of another type, e.g. a TextView id pointing at an ImageView.
        target.mTvDistribute = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_distribute, "field 'mTvDistribute'", TextView.class);
        target.mTvMsg =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_msg, "field 'mTvMsg'", TextView.class);
        target.mTvName =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_rolename, "field 'mTvName'", TextView.class);
        target.mTvServer =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_server, "field 'mTvServer'", TextView.class);
        target.mTvArea =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_area, "field 'mTvArea'", TextView.class);
        target.mTvLevel =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_level, "field 'mTvLevel'", TextView.class);
        target.mTvJob =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_job, "field 'mTvJob'", TextView.class);
        target.mTvUseTips =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_use_tips, "field 'mTvUseTips'", TextView.class);
        target.mTvSentTips =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_sent_tips, "field 'mTvSentTips'", TextView.class);
        target.mIvPing =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.iv_pkg_ping, "field 'mIvPing'", ImageView.class);
        target.mIvAvatar =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.iv_pkg_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mLvReceive =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.lv_pkg_receive, "field 'mLvReceive'", ListView.class);
        target.mTvResend =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_send_again, "field 'mTvResend'", TextView.class);
        target.mIvPkgState =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.iv_pkg_state, "field 'mIvPkgState'", ImageView.class);
        // Uses the plain title id rather than a package-specific one, so the first matching view
        // under source is taken.
        target.mTvTitle =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.title, "field 'mTvTitle'", TextView.class);
        target.mExpireEmptyView =  butterknife.internal.Utils.findRequiredView(
                source, AppRes.IdRes.pkg_expire_empty_view, "field 'mExpireEmptyView'");
        target.mExpireWithdrawView =  butterknife.internal.Utils.findRequiredView(
                source, AppRes.IdRes.pkg_expire_withdraw_view, "field 'mExpireWithdrawView'");
        target.mTvExpireLeft =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_expire_left, "field 'mTvExpireLeft'", TextView.class);
        target.mTvExpireRight =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_expire_right, "field 'mTvExpireRight'", TextView.class);
        target.mTvWithdraw =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_withdraw, "field 'mTvWithdraw'", TextView.class);
        target.mExpireDivider =  butterknife.internal.Utils.findRequiredView(
                source, AppRes.IdRes.pkg_expire_divider, "field 'mExpireDivider'");
        target.mTvTipsSent =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_tips_sent, "field 'mTvTipsSent'", TextView.class);
        target.mTvTipsResend =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_tips_resend, "field 'mTvTipsResend'", TextView.class);
        target.mTvTipsAppend =  butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.tv_pkg_tips_append, "field 'mTvTipsAppend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and the field clearing use one consistent reference.
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, 25 in both places. A binding added
        // above needs a matching line here, or the activity keeps a reference to that view.
        target.mEmptyView = null;
        target.mTvDistribute = null;
        target.mTvMsg = null;
        target.mTvName = null;
        target.mTvServer = null;
        target.mTvArea = null;
        target.mTvLevel = null;
        target.mTvJob = null;
        target.mTvUseTips = null;
        target.mTvSentTips = null;
        target.mIvPing = null;
        target.mIvAvatar = null;
        target.mLvReceive = null;
        target.mTvResend = null;
        target.mIvPkgState = null;
        target.mTvTitle = null;
        target.mExpireEmptyView = null;
        target.mExpireWithdrawView = null;
        target.mTvExpireLeft = null;
        target.mTvExpireRight = null;
        target.mTvWithdraw = null;
        target.mExpireDivider = null;
        target.mTvTipsSent = null;
        target.mTvTipsResend = null;
        target.mTvTipsAppend = null;

        // Cleared last, after the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
