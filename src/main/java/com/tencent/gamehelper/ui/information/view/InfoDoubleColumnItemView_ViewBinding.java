/*
 * Connects the annotated view fields of the double-column row to views found in its layout, and
 * releases them on unbind. The constructor runs when ButterKnife.bind is called on the row: it
 * looks each id up under the given source view and assigns the result straight to the field, which
 * is why those fields cannot be private. unbind nulls every field and then its own target, so a
 * second call throws.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.resource.app.AppResource;

/**
 * The type parameter lets the same binding serve subclasses of the row view.
 */
public class InfoDoubleColumnItemView_ViewBinding<T extends InfoDoubleColumnItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoDoubleColumnItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeftTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_title, "field 'tvLeftTitle'", TextView.class);
    target.tvLeftVideoTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_video_time, "field 'tvLeftVideoTime'", TextView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.tvLeftPlayTimes = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_left_play_times, "field 'tvLeftPlayTimes'", TextView.class);
    // rl_left is bound as a plain View because only its visibility, tag and click listener are
    // used.
    target.llLeft = Utils.findRequiredView(source, AppResource.ViewIds.rl_left, "field 'llLeft'");
    target.leftDescView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.left_desc_view, "field 'leftDescView'", ViewGroup.class);
    target.ivLeftVideoLogo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_left_vlogo, "field 'ivLeftVideoLogo'", ImageView.class);

    target.ivRight = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_title, "field 'tvRightTitle'", TextView.class);
    target.tvRightVideoTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_video_time, "field 'tvRightVideoTime'", TextView.class);
    target.tvRightTime = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_time, "field 'tvRightTime'", TextView.class);
    target.tvRightPlayTimes = Utils.findRequiredViewAsType(source, AppResource.ViewIds.tv_right_play_times, "field 'tvRightPlayTimes'", TextView.class);
    target.llRight = Utils.findRequiredView(source, AppResource.ViewIds.rl_right, "field 'llRight'");
    // rightDescView is required here, so binding throws if the layout lacks it.
    target.rightDescView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.right_desc_view, "field 'rightDescView'", ViewGroup.class);
    target.ivRightVideoLogo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_right_vlogo, "field 'ivRightVideoLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvLeftTitle = null;
    target.tvLeftVideoTime = null;
    target.tvLeftTime = null;
    target.tvLeftPlayTimes = null;
    target.llLeft = null;
    target.leftDescView = null;
    target.ivLeftVideoLogo = null;
    target.ivRight = null;
    target.tvRightTitle = null;
    target.tvRightVideoTime = null;
    target.tvRightTime = null;
    target.tvRightPlayTimes = null;
    target.llRight = null;
    target.rightDescView = null;
    target.ivRightVideoLogo = null;

    this.target = null;
  }
}
