/*
 * Connects CommentTitleView's six @BindView fields (avatar group, nickname group, server text,
 * menu icon, time text and medal container) to the views in its inflated layout. The constructor
 * runs when ButterKnife.bind is called in CommentTitleView's constructor, after inflation. unbind
 * sets each field back to null so the view no longer holds them.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class CommentTitleView_ViewBinding<T extends CommentTitleView>
        implements Unbinder {
    protected T target;

    @UiThread
    public CommentTitleView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type. The avatar
        // and nickname fields use custom group classes, so the layout must declare those exact
        // types.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_title_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
        target.mNickNameGroup = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_title_name, "field 'mNickNameGroup'", ComNickNameGroup.class);
        target.mTvServer = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_title_server, "field 'mTvServer'", TextView.class);
        target.mIvMenu = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_title_menu, "field 'mIvMenu'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.comment_title_desc, "field 'mTvDesc'", TextView.class);
        // medalContainer has no protected modifier in CommentTitleView, so it is reachable here
        // only because both classes are in the same package.
        target.medalContainer=Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.medal_container, "field 'medalContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvAvatar = null;
        target.mNickNameGroup = null;
        target.mTvServer = null;
        target.mIvMenu = null;
        target.mTvDesc = null;
        target.medalContainer = null;

        this.target = null;
    }
}
