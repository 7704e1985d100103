/*
 * Connects five TextView fields of an AttachSimpleView (time, relation, like, comment, forward) to
 * views found under a source view, and clears them again on unbind. The constructor fills every
 * field, and unbind nulls them and drops its own target reference, so each binding can be unbound
 * only once.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources;

public class AttachSimpleView_ViewBinding<T extends AttachSimpleView> implements Unbinder {
  protected T target;

  @UiThread
  public AttachSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws at bind time if source has
    // no view with this id or the view is not a TextView. The quoted field name only labels that
    // error.
    target.mTvTime = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_time, "field 'mTvTime'", TextView.class);
    target.mTvRelation = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_relation, "field 'mTvRelation'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_comment, "field 'mTvComment'", TextView.class);
    target.mTvForward = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_attach_forward, "field 'mTvForward'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTime = null;
    target.mTvRelation = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvForward = null;

    this.target = null;
  }
}
