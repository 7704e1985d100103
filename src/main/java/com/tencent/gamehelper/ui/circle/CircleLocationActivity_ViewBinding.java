/*
 * Looks up the activity's four views in the given source view, casting each to its declared type,
 * and stores them in the activity's fields; unbind later clears them.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class CircleLocationActivity_ViewBinding<T extends CircleLocationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CircleLocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source, with the field description in the
    // message.
    target.mInput = Utils.findRequiredViewAsType(source, AppResources.ViewIds.input, "field 'mInput'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.list, "field 'mListView'", ListView.class);
    target.mContentLayout = Utils.findRequiredView(source, AppResources.ViewIds.content_layout, "field 'mContentLayout'");
    target.mTipsLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tips_layout, "field 'mTipsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInput = null;
    target.mListView = null;
    target.mContentLayout = null;
    target.mTipsLayout = null;

    this.target = null;
  }
}
