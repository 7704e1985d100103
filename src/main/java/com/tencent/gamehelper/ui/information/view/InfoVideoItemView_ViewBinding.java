/*
 * Fills and clears the view fields of an InfoVideoItemView. The constructor looks up each left and
 * right view by id in the source view and assigns it to the target's package-visible fields.
 * unbind nulls those same fields and drops the target, and the pair must be called in that order.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.AppResource;

/**
 * T is the bound view. The fields written here must stay non-private for this assignment to
 * compile.
 */
public class InfoVideoItemView_ViewBinding<T extends InfoVideoItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoVideoItemView_ViewBinding(T target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with an error naming the field when the id is absent or the
    // view has the wrong type. The layout must therefore contain every one of these ids.
    target.ivLeft = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_title, "field 'tvLeftTitle'", TextView.class);
    target.tvLeftVideoTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_video_time, "field 'tvLeftVideoTime'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.tvLeftPlayTimes = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_play_times, "field 'tvLeftPlayTimes'", TextView.class);
    // The halves are bound as plain View because only visibility and click listeners are used on
    // them.
    target.llLeft = Utils.findRequiredView(source, AppResource.ViewIds.rl_left, "field 'llLeft'");
    target.ivRight = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_title, "field 'tvRightTitle'", TextView.class);
    target.tvRightVideoTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_video_time, "field 'tvRightVideoTime'", TextView.class);
    target.tvRightTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_time, "field 'tvRightTime'", TextView.class);
    target.tvRightPlayTimes = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_play_times, "field 'tvRightPlayTimes'", TextView.class);
    target.llRight = Utils.findRequiredView(source, AppResource.ViewIds.rl_right, "field 'llRight'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvLeftTitle = null;
    target.tvLeftVideoTime = null;
    target.tvLeftTime = null;
    target.tvLeftPlayTimes = null;
    target.llLeft = null;
    target.ivRight = null;
    target.tvRightTitle = null;
    target.tvRightVideoTime = null;
    target.tvRightTime = null;
    target.tvRightPlayTimes = null;
    target.llRight = null;

    // Dropping the target lets the view be collected and marks this binding as used.
    this.target = null;
  }
}
