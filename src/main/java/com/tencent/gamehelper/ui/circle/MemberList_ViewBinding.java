/*
 * Finds the avatar group and the online-count text in the source view, assigns them to a
 * MemberList, and clears them on unbind.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.circle.view.AvatarGroupView;

public class MemberList_ViewBinding<T extends MemberList> implements Unbinder {
  protected T target;

  @UiThread
  public MemberList_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws during construction, and the message names the
    // field.
    target.avatar_list = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar_list, "field 'avatar_list'", AvatarGroupView.class);
    target.online_text = Utils.findRequiredViewAsType(source, AppResources.ViewIds.online_text, "field 'online_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar_list = null;
    target.online_text = null;

    this.target = null;
  }
}
