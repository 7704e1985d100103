/*
 * Connects the seven view fields of a CommentSimpleView (like, forward, comment container and
 * content, more container and text, triangle) to required views under source, and nulls them in
 * unbind. Each lookup fails at bind time if the id is missing or the view has the wrong type, and
 * the error names the field. unbind throws on a second call, because it clears its own target
 * reference after the fields.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;
import com.tencent.gamehelper.ui.moment.common.TriangleView;

public class CommentSimpleView_ViewBinding<T extends CommentSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each assignment stands alone, so the order of these lookups does not matter.
    target.mTvLike = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_like, "field 'mTvLike'", TextView.class);
    target.mTvForward = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_forward, "field 'mTvForward'", TextView.class);
    target.mVgContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_container, "field 'mVgContainer'", ViewGroup.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_content, "field 'mTvComment'", TextView.class);
    target.mVgMoreContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_more_container, "field 'mVgMoreContainer'", ViewGroup.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_comment_more, "field 'mTvMore'", TextView.class);
    target.mTriangle = Utils.findRequiredViewAsType(source, AppResources.IdRes.triangle_view, "field 'mTriangle'", TriangleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLike = null;
    target.mTvForward = null;
    target.mVgContainer = null;
    target.mTvComment = null;
    target.mVgMoreContainer = null;
    target.mTvMore = null;
    target.mTriangle = null;

    // Clearing target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
