/*
 * Assigns CircleSuggestView's four annotated view fields from views found by id under source,
 * failing if a required view is absent or of the wrong type; unbind nulls those fields and drops
 * the target.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.guide.R;

public class CircleSuggestView_ViewBinding<T extends CircleSuggestView> implements Unbinder {
  protected T target;

  @UiThread
  public CircleSuggestView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.circle_title, "field 'mTvTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'mListView'", ListView.class);
    target.mIvDel = Utils.findRequiredViewAsType(source, R.id.del_suggest, "field 'mIvDel'", ImageView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.header_content, "field 'mContentView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a cleared target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mListView = null;
    target.mIvDel = null;
    target.mContentView = null;

    this.target = null;
  }
}
