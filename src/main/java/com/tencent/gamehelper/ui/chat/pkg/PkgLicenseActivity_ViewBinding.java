/*
 * Binds the web view, agree button and checkbox of PkgLicenseActivity into its fields by id, and
 * clears them on unbind. Utils.findRequiredViewAsType fails when a view is missing or has the
 * wrong type, and names the field in the error. After unbind the activity's fields are null, and
 * the binding no longer holds the activity.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.app.R;
import com.tencent.smtt.sdk.WebView;

public class PkgLicenseActivity_ViewBinding<T extends PkgLicenseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkgLicenseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.tgt_id_webview, "field 'mWebView'", WebView.class);
        target.mBtnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_license_agree, "field 'mCbAgree'", CheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so later calls return immediately.
        if (target == null) {
            return;
        }
        target.mWebView = null;
        target.mBtnAgree = null;
        target.mCbAgree = null;
        this.target = null;
    }
}
