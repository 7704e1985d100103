/*
 * Binds AttachSimpleView's five views by id into the target's fields when constructed, and clears
 * those fields again on unbind.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;

public class AttachSimpleView_ViewBinding<T extends AttachSimpleView> implements Unbinder {
    protected T target;

    @UiThread
    public AttachSimpleView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name only labels that error.
        target.mTvTime = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_time, "field 'mTvTime'", TextView.class);
        target.mTvRelation = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_relation, "field 'mTvRelation'", TextView.class);
        target.mSignContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_sign_container, "field 'mSignContainer'", LinearLayout.class);
        target.mTvRule = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_sign_rule, "field 'mTvRule'", TextView.class);
        target.mTvTags = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_tags, "field 'mTvTags'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After a first unbind the target is null, so a second call returns without touching
        // anything.
        if (target == null) {
            return;
        }
        target.mTvTime = null;
        target.mTvRelation = null;
        target.mSignContainer = null;
        target.mTvRule = null;
        target.mTvTags = null;
        // Dropping the target keeps this binder from holding the view once it is unbound.
        this.target = null;
    }
}
