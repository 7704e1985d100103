/*
 * Connects ChildSearchActivity's four package-private view fields to their views. The constructor
 * finds each required view by id in source and casts it to the field's type. unbind sets those
 * fields to null and drops the target.
 */
package com.tencent.gamehelper.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.tencent.gamehelper.AppResources;

public class ChildSearchActivity_ViewBinding<T extends ChildSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChildSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackView = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_back, "field 'mBackView'", ImageView.class);
    target.mChildSearchView = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.ViewIds.et_child_search, "field 'mChildSearchView'", EditText.class);
    target.mChildCleanView = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_child_clean, "field 'mChildCleanView'", ImageView.class);
    target.mChildContentListView = butterknife.internal.Utils.findRequiredViewAsType(source, AppResources.ViewIds.lv_child_content, "field 'mChildContentListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException, so bindings
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackView = null;
    target.mChildSearchView = null;
    target.mChildCleanView = null;
    target.mChildContentListView = null;

    this.target = null;
  }
}
