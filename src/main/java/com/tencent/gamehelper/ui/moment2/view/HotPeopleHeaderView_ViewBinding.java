/*
 * Fills HotPeopleHeaderView's avatar array from the inflated layout. The ids are collected in the
 * order avatar_0, avatar_1, avatar_2, and this is the index order that bindAvatars fills. unbind
 * clears the array and the target, so a second call throws.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.resource.R;

public class HotPeopleHeaderView_ViewBinding<T extends HotPeopleHeaderView> implements Unbinder {
  protected T target;

  @UiThread
  public HotPeopleHeaderView_ViewBinding(T target, View source) {
    this.target = target;

    target.hotPeopleAvatars = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.avatar_0, "field 'hotPeopleAvatars'", com.tencent.base.RoundedImage.RoundedImageView.class), Utils.findRequiredViewAsType(source, R.id.avatar_1, "field 'hotPeopleAvatars'", com.tencent.base.RoundedImage.RoundedImageView.class), Utils.findRequiredViewAsType(source, R.id.avatar_2, "field 'hotPeopleAvatars'", com.tencent.base.RoundedImage.RoundedImageView.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotPeopleAvatars = null;

    this.target = null;
  }
}
