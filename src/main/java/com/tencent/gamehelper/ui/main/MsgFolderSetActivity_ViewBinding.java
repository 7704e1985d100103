/*
 * ButterKnife binding for MsgFolderSetActivity. The constructor assigns the required list view
 * from the source view to mListView. unbind clears that field and the target, and throws if it is
 * called a second time.
 */
package com.tencent.gamehelper.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class MsgFolderSetActivity_ViewBinding<T extends MsgFolderSetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgFolderSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws with the field name in the message if the id is missing or the view is not a
    // ListView.
    target.mListView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
