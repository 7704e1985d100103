/*
 * Connects the divider and the two video slots of an InfoAuthorVideoRowView to views under a given
 * root by id, and unbind clears them once.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.resources.AppResource;

public class InfoAuthorVideoRowView_ViewBinding<T extends InfoAuthorVideoRowView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoAuthorVideoRowView_ViewBinding(T target, View source) {
    this.target = target;

    target.mDivider = Utils.findRequiredView(source, AppResource.ViewIds.divider, "field 'mDivider'");
    // Both slots are cast to InfoAuthorVideoView, so the views at these ids must be that class or
    // the lookup fails.
    target.mLeftVideo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.video_left, "field 'mLeftVideo'", InfoAuthorVideoView.class);
    target.mRightVideo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.video_right, "field 'mRightVideo'", InfoAuthorVideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDivider = null;
    target.mLeftVideo = null;
    target.mRightVideo = null;

    this.target = null;
  }
}
