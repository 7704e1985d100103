/*
 * Connects ContentArticleView2's @BindView fields to views in an inflated hierarchy and releases
 * them again. The constructor looks up each field's id under source; a view that is missing or of
 * the wrong class fails with the quoted field name in the message. unbind nulls every field and
 * may run only once on a binding, because the stored target is cleared and a second call throws.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;

public class ContentArticleView2_ViewBinding<T extends ContentArticleView2> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ContentArticleView2_ViewBinding(T target, View source) {
    this.target = target;

    // Each id and class here must match the corresponding @BindView annotation and the views in
    // feed_content_article_view.
    target.mInnerBkg = Utils.findRequiredViewAsType(source, AppResources.IdRes.inner_bkg, "field 'mInnerBkg'", ViewGroup.class);
    target.mTvOuter = Utils.findRequiredViewAsType(source, AppResources.IdRes.textview_outer, "field 'mTvOuter'", TextView.class);
    target.mTvInner = Utils.findRequiredViewAsType(source, AppResources.IdRes.textview_inner, "field 'mTvInner'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, AppResources.IdRes.article_image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_summary, "field 'mSummary'", TextView.class);
    target.mCircleLabel = Utils.findRequiredViewAsType(source, AppResources.IdRes.forward_circle_view, "field 'mCircleLabel'", CiecleLabelSimpView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.content_list, "field 'mContentLayout'", LinearLayout.class);
    target.mArrow = Utils.findRequiredViewAsType(source, AppResources.IdRes.detail_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops this binding's hold on the views so they can be released with the
    // card.
    target.mInnerBkg = null;
    target.mTvOuter = null;
    target.mTvInner = null;
    target.mImage = null;
    target.mTitle = null;
    target.mSummary = null;
    target.mCircleLabel = null;
    target.mContentLayout = null;
    target.mArrow = null;
  }
}
