/*
 * Binds the date, tag and two counter TextViews of a TimeAndCommentView from the source view by
 * id. unbind nulls them and the target. A missing id or a wrong view type fails with the field's
 * name.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.AppResource;

public class TimeAndCommentView_ViewBinding<T extends TimeAndCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public TimeAndCommentView_ViewBinding(T target, View source) {
    this.target = target;
    target.mTvDate = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_date, "field 'mTvDate'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_tag, "field 'mTvTag'", TextView.class);
    target.mTvFunction1 = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_function1, "field 'mTvFunction1'", TextView.class);
    target.mTvFunction2 = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_function2, "field 'mTvFunction2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDate = null;
    target.mTvTag = null;
    target.mTvFunction1 = null;
    target.mTvFunction2 = null;

    this.target = null;
  }
}
