/*
 * Binds the more_menu_text view of a CircleFilterBar into its field as a TextView and sets it to
 * null on unbind.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CircleFilterBar_ViewBinding<T extends CircleFilterBar> implements Unbinder {
  protected T target;

  @UiThread
  public CircleFilterBar_ViewBinding(T target, View source) {
    this.target = target;

    target.more_menu_text = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more_menu_text, "field 'more_menu_text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind throw IllegalStateException.
    this.target = null;

    target.more_menu_text = null;
  }
}
