/*
 * Binder that ButterKnife.bind resolves for CommentAttachView. The constructor looks up five views
 * by id in source and writes them into the target's protected fields, and unbind clears those
 * fields again.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resource.R;
import com.tencent.gamehelper.ui.moment.section.PraiseImageView;

public class CommentAttachView_ViewBinding<T extends CommentAttachView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentAttachView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here, at bind time.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_attach_time, "field 'mTvTime'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.comment_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.comment_attach_comment, "field 'mTvComment'", TextView.class);
    target.mPraiseImagView = Utils.findRequiredViewAsType(source, R.id.praiseImageView, "field 'mPraiseImagView'", PraiseImageView.class);
    // The like layout is kept as a plain View, so no type is checked for it.
    target.likeViewLayout = Utils.findRequiredView(source, R.id.activity_feed_attach_like_layout, "field 'likeViewLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mPraiseImagView = null;
    target.likeViewLayout = null;

    this.target = null;
  }
}
