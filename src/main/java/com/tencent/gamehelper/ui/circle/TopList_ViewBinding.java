/*
 * Fills TopList's three layout fields from the inflated view tree, and unbind clears them again.
 * findRequiredViewAsType fails if a view is missing or has another type, so the layout must
 * contain all three RelativeLayouts.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class TopList_ViewBinding<T extends TopList> implements Unbinder {
  protected T target;

  @UiThread
  public TopList_ViewBinding(T target, View source) {
    this.target = target;

    target.battle_rank_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.battle_rank_layout, "field 'battle_rank_layout'", RelativeLayout.class);
    target.battle_list_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.battle_list_layout, "field 'battle_list_layout'", RelativeLayout.class);
    target.fun_list_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.fun_list_layout, "field 'fun_list_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A second call to unbind returns here, because target is set to null after the first call.
    if (target == null) {
      return;
    }
    target.battle_rank_layout = null;
    target.battle_list_layout = null;
    target.fun_list_layout = null;
    target = null;
  }
}
