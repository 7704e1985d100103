/*
 * Binds SearchActivity's six view fields from a source view when constructed, and sets them back
 * to null in unbind. Holding target until unbind is what lets a second unbind call be detected.
 */
package com.tencent.gamehelper.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name is used in that error message.
    target.mEtSearchView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.et_search, "field 'mEtSearchView'", EditText.class);
    target.mCleanView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.iv_clean, "field 'mCleanView'", ImageView.class);
    target.mFinishView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tv_finish, "field 'mFinishView'", TextView.class);
    // Bound as a plain View with no cast, so any view type is accepted for this id.
    target.mMiddleFrame = Utils.findRequiredView(source, AppResources.ViewIds.middle_frame, "field 'mMiddleFrame'");
    target.mHistoryListView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.history_list_view, "field 'mHistoryListView'", ListView.class);
    target.mContentListView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.content_list_view, "field 'mContentListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearchView = null;
    target.mCleanView = null;
    target.mFinishView = null;
    target.mMiddleFrame = null;
    target.mHistoryListView = null;
    target.mContentListView = null;

    // Clearing target last marks the binding as used up for the check above.
    this.target = null;
  }
}
