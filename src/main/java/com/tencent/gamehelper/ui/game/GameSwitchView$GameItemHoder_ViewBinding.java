/*
 * Butter Knife binding for the game grid row holder. The constructor fills the holder's five view
 * fields from the inflated row, and unbind clears them again.
 */
package com.tencent.gamehelper.ui.game;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.resource.AppResources;

public class GameSwitchView$GameItemHoder_ViewBinding<T extends GameSwitchView.GameItemHoder>
    implements Unbinder {
  protected T target;

  @UiThread
  public GameSwitchView$GameItemHoder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws, naming the quoted field, if the id is absent, so a row layout
    // missing any of these ids fails at bind time.
    target.itemView = Utils.findRequiredView(source, AppResources.IdRes.game_item_view, "field 'itemView'");
    target.avatar = Utils.findRequiredViewAsType(source, AppResources.IdRes.game_icon, "field 'avatar'",
        ImageView.class);
    target.accountName = Utils.findRequiredViewAsType(source, AppResources.IdRes.game_name, "field 'accountName'",
        TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, AppResources.IdRes.game_selector, "field 'selector'",
        ImageView.class);
    target.avatarBg = Utils.findRequiredView(source, AppResources.IdRes.game_icon_layout,
        "field 'avatarBg'");
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemView = null;
    target.avatar = null;
    target.accountName = null;
    target.selector = null;
    target.avatarBg = null;

    // Dropping the target reference marks the binding as cleared and stops it holding the holder.
    target = null;
  }
}
