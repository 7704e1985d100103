/*
 * Looks up four views in a source view and stores them in the given activity's fields, and unbind
 * later sets those fields and its own reference back to null. The constructor does all the
 * binding, and unbind may succeed only once per binding.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class SelectFriendActivity_ViewBinding<T extends SelectFriendActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public SelectFriendActivity_ViewBinding(T target, View source) {
        this.target = target;

        // If the id is absent or the view has a different class, the lookup fails, and the quoted
        // field name is used in that error.
        target.mEtSearch = Utils.findRequiredViewAsType(source, AppRes.IdRes.edit_text, "field 'mEtSearch'", EditText.class);
        target.mLvContacts = Utils.findRequiredViewAsType(source, AppRes.IdRes.lv_friends, "field 'mLvContacts'", ListView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, AppRes.IdRes.function_left, "field 'mTvCancel'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, AppRes.IdRes.funcation, "field 'mTvSure'", TextView.class);
    }

    public void unbind() {
        T activity = this.target;
        // Because unbind nulls target, a second call lands here and throws instead of silently
        // clearing again.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            activity.mEtSearch = null;
            activity.mLvContacts = null;
            activity.mTvCancel = null;
            activity.mTvSure = null;
        }
    }
}
