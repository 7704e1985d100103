/*
 * Binds the two radio buttons and the pager of PkgGroupActivity into its fields by id, and clears
 * them on unbind. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type,
 * and names the field in its message. unbind nulls each field and drops the target, so the
 * activity's view fields are null afterwards.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.app.R;

public class PkgGroupActivity_ViewBinding<T extends PkgGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkgGroupActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRbPkgNormal = Utils.findRequiredViewAsType(source, R.id.rb_pkg_normal, "field 'mRbPkgNormal'", RadioButton.class);
        target.mRbPkgRandom = Utils.findRequiredViewAsType(source, R.id.rb_pkg_random, "field 'mRbPkgRandom'", RadioButton.class);
        target.mVpPkg = Utils.findRequiredViewAsType(source, R.id.vp_pkg, "field 'mVpPkg'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and returns without doing anything.
        if (target == null) {
            return;
        }
        target.mRbPkgNormal = null;
        target.mRbPkgRandom = null;
        target.mVpPkg = null;
        this.target = null;
    }
}
