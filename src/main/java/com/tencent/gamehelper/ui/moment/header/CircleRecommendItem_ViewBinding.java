/*
 * ButterKnife binding for CircleRecommendItem. The constructor looks up the four child views in
 * the inflated source and assigns them to the item's package-visible fields, and unbind clears
 * them again. A missing id or a wrong view type makes findRequiredViewAsType throw, with the
 * quoted field name in its message.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;

public class CircleRecommendItem_ViewBinding<T extends CircleRecommendItem> implements Unbinder {
  protected T target;

  @UiThread
  public CircleRecommendItem_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so the layout's avatar and nickname ids must
    // hold these custom view groups.
    target.mComAvatarView = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.avatar_iv, "field 'mComAvatarView'", ComAvatarViewGroup.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.nickname_tv, "field 'mNickNameTv'", ComLeftNickNameGroup.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.desc_tv, "field 'mDescTv'", TextView.class);
    target.mAddFriendTv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.addFriend_tv, "field 'mAddFriendTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mComAvatarView = null;
    target.mNickNameTv = null;
    target.mDescTv = null;
    target.mAddFriendTv = null;

    // Dropping the reference means this binding no longer holds the item.
    this.target = null;
  }
}
