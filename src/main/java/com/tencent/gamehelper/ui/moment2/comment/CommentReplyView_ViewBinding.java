/*
 * Connects CommentReplyView's @BindView fields to the views in its inflated layout, and
 * disconnects them again. The constructor looks up each id in source and assigns it to the field
 * with the checked type. unbind clears those fields and the target.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds;

public class CommentReplyView_ViewBinding<T extends CommentReplyView>
        implements Unbinder {
    protected T target;

    @UiThread
    public CommentReplyView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if an id is missing or has another view type,
        // so a broken layout shows up at once and not as a null field later.
        target.mVgContainer = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_container, "field 'mVgContainer'", ViewGroup.class);
        target.mTvComment = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_content, "field 'mTvComment'", TextView.class);
        target.mVgMoreContainer = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_more_container, "field 'mVgMoreContainer'", ViewGroup.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_more, "field 'mTvMore'", TextView.class);
        target.mTVCommentView = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_content_view, "field 'mTVCommentView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVgContainer = null;
        target.mTvComment = null;
        target.mVgMoreContainer = null;
        target.mTvMore = null;
        target.mTVCommentView = null;

        this.target = null;
    }
}
