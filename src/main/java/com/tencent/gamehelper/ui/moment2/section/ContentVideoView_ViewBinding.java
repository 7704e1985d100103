/*
 * Assigns each bound view field of ContentVideoView from the inflated view by id, casting it to
 * the field's type and naming the field in the failure message when a required view is missing or
 * of the wrong type. ButterKnife.bind(this) in the view's constructor creates this binder. unbind
 * clears the same fields and the target, so a second unbind throws.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds.AppResources.IdRes;
import com.tencent.gamehelper.ui.moment.section.CiecleLabelSimpView;
import com.tencent.gamehelper.video.PlayerView;

public class ContentVideoView_ViewBinding<T extends ContentVideoView> implements Unbinder {
  protected T target;

  @UiThread
  public ContentVideoView_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoContainerLayout = Utils.findRequiredViewAsType(source, IdRes.video_layout, "field 'mVideoContainerLayout'", ViewGroup.class);
    target.mInnerBkg = Utils.findRequiredViewAsType(source, IdRes.inner_bkg, "field 'mInnerBkg'", ViewGroup.class);
    target.mTvOuter = Utils.findRequiredViewAsType(source, IdRes.textview_outer, "field 'mTvOuter'", TextView.class);
    target.mTvInner = Utils.findRequiredViewAsType(source, IdRes.textview_inner, "field 'mTvInner'", TextView.class);
    target.mMask = Utils.findRequiredView(source, IdRes.video_mask, "field 'mMask'");
    target.mStart = Utils.findRequiredViewAsType(source, IdRes.video_start, "field 'mStart'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, IdRes.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mTvPlayTimes = Utils.findRequiredViewAsType(source, IdRes.play_times, "field 'mTvPlayTimes'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, IdRes.total_time, "field 'mTvTotalTime'", TextView.class);
    target.mCircleLabel = Utils.findRequiredViewAsType(source, IdRes.forward_circle_view, "field 'mCircleLabel'", CiecleLabelSimpView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference marks a live binding; it is nulled at the end, so repeat calls fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoContainerLayout = null;
    target.mInnerBkg = null;
    target.mTvOuter = null;
    target.mTvInner = null;
    target.mMask = null;
    target.mStart = null;
    target.mPlayerView = null;
    target.mTvPlayTimes = null;
    target.mTvTotalTime = null;
    target.mCircleLabel = null;

    this.target = null;
  }
}
