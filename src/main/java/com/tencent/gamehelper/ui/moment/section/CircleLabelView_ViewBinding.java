/*
 * Binds CircleLabelView's label layout field to the required LinearLayout under source, and clears
 * it on unbind. A second unbind throws because the target reference is already null.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;

public class CircleLabelView_ViewBinding<T extends CircleLabelView> implements Unbinder {
  protected T target;

  @UiThread
  public CircleLabelView_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails at once if source lacks a LinearLayout with this id.
    target.circleIconLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_circle_label_layout, "field 'circleIconLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleIconLayout = null;

    this.target = null;
  }
}
