/*
 * Fills the four @BindView fields of MessageContentView from its inflated layout when
 * ButterKnife.bind runs in that view's constructor. Each lookup is required, so a missing id or a
 * wrong view class fails at construction and not later in bindFeed.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;

public class MessageContentView_ViewBinding<T extends MessageContentView> implements Unbinder {

    protected T target;

    @UiThread
    public MessageContentView_ViewBinding(T message, View view) {
        this.target = message;

        // mTvReply is textview_inner, not the textview_outer that bindFeed hides.
        message.mTvReply = Utils.findRequiredViewAsType(view, AppResources.IdRes.textview_inner, "field 'mTvReply'", TextView.class);
        message.mIvThumbnail = Utils.findRequiredViewAsType(view, AppResources.IdRes.thumbnail, "field 'mIvThumbnail'", ImageView.class);
        message.mTvSummary = Utils.findRequiredViewAsType(view, AppResources.IdRes.summary, "field 'mTvSummary'", TextView.class);
        message.mVideoTag = Utils.findRequiredView(view, AppResources.IdRes.video_tag, "field 'mVideoTag'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws; otherwise only the target reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;
    }
}
