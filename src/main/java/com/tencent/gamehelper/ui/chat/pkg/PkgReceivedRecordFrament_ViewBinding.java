/*
 * Binds the received-record fragment's list and no-record views from its view by id, and fails at
 * once if either is missing or the list is not a ListView. Both fields are nulled on unbind.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.tencent.gamehelper.analytics.AppRes;

public class PkgReceivedRecordFrament_ViewBinding<T extends PkgReceivedRecordFrament> implements Unbinder {
    protected T target;
    @UiThread
    public PkgReceivedRecordFrament_ViewBinding(T target, View source) {
        this.target = target;
        target.mLvRecord = butterknife.internal.Utils.findRequiredViewAsType(
                source, AppRes.IdRes.lv_pkg_rcv_record, "field 'mLvRecord'", ListView.class);
        target.mNoRecordView = butterknife.internal.Utils.findRequiredView(
                source, AppRes.IdRes.pkg_rcv_no_record, "field 'mNoRecordView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLvRecord = null;
        target.mNoRecordView = null;

        this.target = null;
    }
}
