/*
 * Connects a GameIconHolder's gameIcon field to the ImageView with id game_icon inside the given
 * source view, failing if that view is missing or has another type; unbind clears the field and
 * the target so the holder's views are released.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class OfficialSwitchSettingFragment$GameIconHolder_ViewBinding<T extends OfficialSwitchSettingFragment.GameIconHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OfficialSwitchSettingFragment$GameIconHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.gameIcon = Utils.findRequiredViewAsType(source, AppRes.IdRes.game_icon, "field 'gameIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gameIcon = null;

    this.target = null;
  }
}
