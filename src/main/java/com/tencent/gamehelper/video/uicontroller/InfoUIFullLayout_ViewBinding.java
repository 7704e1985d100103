/*
 * Binds the five annotated view fields of InfoUIFullLayout from a source view by id.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls those
 * fields and the target. A second unbind throws IllegalStateException, because the target is
 * already null.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.common.res.AppResource;

public class InfoUIFullLayout_ViewBinding<T extends InfoUIFullLayout> implements Unbinder {
  protected T target;

  @UiThread
  public InfoUIFullLayout_ViewBinding(T target, View source) {
    this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_full_title, "field 'mTvTitle'", TextView.class);
    target.mIvDanmu = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_full_danmu, "field 'mIvDanmu'", ImageView.class);
    target.mTvOnline = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_full_watch_num, "field 'mTvOnline'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_full_source, "field 'mTvSource'", TextView.class);
    target.mTvRoute = Utils.findRequiredViewAsType(source, AppResource.ViewIds.live_full_route, "field 'mTvRoute'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvDanmu = null;
    target.mTvOnline = null;
    target.mTvSource = null;
    target.mTvRoute = null;

    this.target = null;
  }
}
