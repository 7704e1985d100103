/*
 * Fills the fragment's four @BindView fields from the inflated view, failing on a missing or
 * wrongly typed view, and clears them again on unbind.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class PkgSentRecordFrament_ViewBinding<T extends PkgSentRecordFrament> implements Unbinder {
    protected T target;

    @UiThread
    public PkgSentRecordFrament_ViewBinding(T target, View source) {
        this.target = target;

        target.mLvRecord = Utils.findRequiredViewAsType(source, AppRes.IdRes.lv_pkg_sent_record, "field 'mLvRecord'", ListView.class);
        target.mNoRecordView = Utils.findRequiredView(source, AppRes.IdRes.pkg_sent_no_record, "field 'mNoRecordView'");
        target.mTvExpireTips = Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_expire_left, "field 'mTvExpireTips'", TextView.class);
        target.mTvWithdraw = Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_pkg_withdraw, "field 'mTvWithdraw'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLvRecord = null;
        target.mNoRecordView = null;
        target.mTvExpireTips = null;
        target.mTvWithdraw = null;

        this.target = null;
    }
}
