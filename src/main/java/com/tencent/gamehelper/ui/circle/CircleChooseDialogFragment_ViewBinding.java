/*
 * Binds four views of a CircleChooseDialogFragment from a source view into its fields and clears
 * them on unbind. Each view is looked up by id and cast to its field's type. Unbind works once
 * only: it clears the stored target first, so a second call throws.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CircleChooseDialogFragment_ViewBinding<T extends CircleChooseDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CircleChooseDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The layout view is taken as a plain View with no cast; if an id is missing, the lookup fails
    // with the quoted field name in its message.
    target.vNoSyncLayout = Utils.findRequiredView(source, AppResources.ViewIds.no_sync_layout, "field 'vNoSyncLayout'");
    target.vNoSync = Utils.findRequiredViewAsType(source, AppResources.ViewIds.no_sync, "field 'vNoSync'", ImageView.class);
    target.vChooseCount = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_circle_choose_count, "field 'vChooseCount'", TextView.class);
    target.vCircleList = Utils.findRequiredViewAsType(source, AppResources.ViewIds.circle_list, "field 'vCircleList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vNoSyncLayout = null;
    target.vNoSync = null;
    target.vChooseCount = null;
    target.vCircleList = null;
  }
}
