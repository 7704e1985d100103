/*
 * Binder that ButterKnife uses for CommentGroupTitleView. The constructor resolves the avatar,
 * nickname, role, menu and description views by id and casts each to its field type; unbind sets
 * all five fields back to null.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

public class CommentGroupTitleView_ViewBinding<T extends CommentGroupTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentGroupTitleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids, or with a view of another
    // type under it, fails here when the view binds in its constructor.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.comment_title_group_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
    target.mNickNameGroup = Utils.findRequiredViewAsType(source, R.id.comment_title_group_name, "field 'mNickNameGroup'", ComNickNameGroup.class);
    target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.comment_title_role_group, "field 'mTvGroup'", ComRoleDescGroup.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.comment_title_group_menu, "field 'mIvMenu'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.comment_title_group_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mNickNameGroup = null;
    target.mTvGroup = null;
    target.mIvMenu = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
