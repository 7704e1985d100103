/*
 * Binds CommentSimpleView's single comment TextView by id and clears it on unbind; a second unbind
 * does nothing.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;

public class CommentSimpleView_ViewBinding<T extends CommentSimpleView> implements Unbinder {
    protected T target;

    @UiThread
    public CommentSimpleView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if feed_comment_content is missing from the layout or is not a TextView.
        target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_content, "field 'mTvComment'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.mTvComment = null;
        this.target = null;
    }
}
