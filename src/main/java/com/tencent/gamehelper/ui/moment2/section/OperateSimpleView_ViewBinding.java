/*
 * Connects OperateSimpleView's @BindView fields to the inflated layout. The constructor looks up
 * the four views by id in source and assigns them with the expected type. unbind sets those fields
 * back to null, and it can run only once per binding.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.resource.R;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;

public class OperateSimpleView_ViewBinding<T extends OperateSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public OperateSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.feed_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.feed_attach_comment, "field 'mTvComment'", TextView.class);
    target.mTvForward = Utils.findRequiredViewAsType(source, R.id.feed_attach_forward, "field 'mTvForward'", TextView.class);
    target.mPraiseImagView = Utils.findRequiredViewAsType(source, R.id.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the last line below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvForward = null;
    target.mPraiseImagView = null;

    this.target = null;
  }
}
