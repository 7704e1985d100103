/*
 * Connects a ChatMembersActivity's list, search field and function text view to its fields, and
 * releases them on unbind. The constructor looks up each view id in source and checks its type
 * with Utils.findRequiredViewAsType. unbind nulls the three fields and then the held target.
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

public class ChatMembersActivity_ViewBinding<T extends ChatMembersActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatMembersActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, AppRes.IdRes.lv_members, "field 'mListView'", ListView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, AppRes.IdRes.et_search, "field 'mEditText'", EditText.class);
        target.mTvFunction = Utils.findRequiredViewAsType(source, AppRes.IdRes.funcation, "field 'mTvFunction'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mEditText = null;
        target.mTvFunction = null;

        this.target = null;
    }
}
