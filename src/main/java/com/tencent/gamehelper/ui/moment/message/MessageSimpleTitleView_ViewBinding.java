/*
 * Fills the four @BindView fields of MessageSimpleTitleView from its inflated layout when
 * ButterKnife.bind runs in that view's constructor, so they are set before bindFeed can use them.
 * unbind sets each field back to null and then drops the target.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class MessageSimpleTitleView_ViewBinding<T extends MessageSimpleTitleView> implements Unbinder {
    protected T target;

    @UiThread
    public MessageSimpleTitleView_ViewBinding(T simpletitleview, View view) {
        this.target = simpletitleview;

        // Each lookup is required, so a missing id or a view of the wrong class throws here, at
        // construction.
        simpletitleview.mTvTime = Utils.findRequiredViewAsType(view, AppResources.IdRes.message_title_time, "field 'mTvTime'", TextView.class);
        simpletitleview.mTvReply = Utils.findRequiredViewAsType(view, AppResources.IdRes.message_title_reply, "field 'mTvReply'", TextView.class);
        simpletitleview.mIvAvatar = Utils.findRequiredViewAsType(view, AppResources.IdRes.message_title_avatar_layout, "field 'mIvAvatar'", ComAvatarViewGroup.class);
        simpletitleview.mNickNameGroup = Utils.findRequiredViewAsType(view, AppResources.IdRes.message_title_name_layout, "field 'mNickNameGroup'", ComNickNameGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After unbind the view's fields are null, so bindFeed must not be called on it again.
        target.mTvTime = null;
        target.mTvReply = null;
        target.mIvAvatar = null;
        target.mNickNameGroup = null;


        this.target = null;
    }
}
