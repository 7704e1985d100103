/*
 * Connects a ChatPreviewImageActivity's pager, checkbox, send view and title view to its fields,
 * and releases them on unbind. The constructor looks up each id in source and checks its type.
 * unbind nulls all four fields and the held target, so these references go away together.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class ChatPreviewImageActivity_ViewBinding<T extends ChatPreviewImageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatPreviewImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The view ids and types match the @BindView annotations on the activity's fields.
        target.mViewPager = Utils.findRequiredViewAsType(source, AppRes.IdRes.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mCbSelect = Utils.findRequiredViewAsType(source, AppRes.IdRes.checkbox, "field 'mCbSelect'", CheckBox.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, AppRes.IdRes.chat_action_send, "field 'mTvSend'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, AppRes.IdRes.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;
        target.mCbSelect = null;
        target.mTvSend = null;
        target.mTvTitle = null;

        this.target = null;
    }
}
