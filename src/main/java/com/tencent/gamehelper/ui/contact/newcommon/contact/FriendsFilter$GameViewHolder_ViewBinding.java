/*
 * Butter Knife-style binding for FriendsFilter.GameViewHolder: the constructor looks up the
 * game-name TextView and the selection ImageView in the source view by id and assigns them to the
 * holder's fields, and unbind clears them.
 */
package com.tencent.gamehelper.ui.contact.newcommon.contact;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.analytics.AppRes;

public class FriendsFilter$GameViewHolder_ViewBinding<T extends FriendsFilter.GameViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendsFilter$GameViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.vGameName = Utils.findRequiredViewAsType(source, AppRes.IdRes.game_name, "field 'vGameName'", TextView.class);
    target.vGameSelected = Utils.findRequiredViewAsType(source, AppRes.IdRes.select, "field 'vGameSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vGameName = null;
    target.vGameSelected = null;

    this.target = null;
  }
}
