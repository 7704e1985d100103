/*
 * ButterKnife view binding for CommentContentView. The constructor finds the content, time, delete
 * and more TextViews in source by id and assigns them to the target's fields, failing if one is
 * missing or of another type. unbind clears those fields and the target, and calling it again
 * throws IllegalStateException.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.info.res.InfoResources;

public class CommentContentView_ViewBinding<T extends CommentContentView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentContentView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.comment_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.comment_time, "field 'mTvTime'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.comment_delete, "field 'mTvDelete'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.comment_content_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvContent = null;
    target.mTvTime = null;
    target.mTvDelete = null;
    target.mTvMore = null;

    this.target = null;
  }
}
