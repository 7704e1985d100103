/*
 * ButterKnife view binding for CommentGroupTitleView. It finds the likes and support TextViews and
 * the CommonLeftView header in source by id and stores them in the target, failing if any is
 * missing or of the wrong type. unbind nulls the three fields and the target, and a second call
 * throws IllegalStateException.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.info.res.InfoResources;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

public class CommentGroupTitleView_ViewBinding<T extends CommentGroupTitleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentGroupTitleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLikes = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.comment_likes, "field 'mTvLikes'", TextView.class);
    target.mSupport = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.support_team, "field 'mSupport'", TextView.class);
    target.commonHeaderView = Utils.findRequiredViewAsType(source, InfoResources.ViewIds.common_header_view, "field 'commonHeaderView'", CommonLeftView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLikes = null;
    target.mSupport = null;
    target.commonHeaderView = null;

    this.target = null;
  }
}
