/*
 * Wires CircleHead's annotated fields to views found by id under a source view, and clears them
 * again on unbind. The constructor fills every field in one pass. Each lookup is required, so a
 * missing id, or for typed fields a view of the wrong class, makes ButterKnife throw with the
 * given field description. unbind resets each field and then the target.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.ViewList;

/**
 * Holds the target so unbind knows which fields to clear; null marks that unbinding has already
 * happened.
 */
public class CircleHead_ViewBinding<T extends CircleHead> implements Unbinder {
  protected T target;

  @UiThread
  public CircleHead_ViewBinding(T target, View source) {
    this.target = target;

    // These two fields are plain View, so no type check applies; the typed lookups below also cast
    // to the named class.
    target.circle_layout = Utils.findRequiredView(source, R.id.circle_layout, "field 'circle_layout'");
    target.circle_bg = Utils.findRequiredView(source, R.id.bg, "field 'circle_bg'");
    // The ids must match the layout inflated by CircleHead.initView; if one is missing, the
    // constructor throws here.
    target.circle_head_img = Utils.findRequiredViewAsType(source, R.id.circle_head_img, "field 'circle_head_img'", CircleImageView.class);
    target.circle_name_txt = Utils.findRequiredViewAsType(source, R.id.circle_name_txt, "field 'circle_name_txt'", TextView.class);
    target.circleId = Utils.findRequiredViewAsType(source, R.id.circle_id, "field 'circleId'", TextView.class);
    target.circle_location_txt = Utils.findRequiredViewAsType(source, R.id.circle_location_txt, "field 'circle_location_txt'", TextView.class);
    target.circle_member_num_txt = Utils.findRequiredViewAsType(source, R.id.circle_member_num_txt, "field 'circle_member_num_txt'", TextView.class);
    target.circle_active_level = Utils.findRequiredViewAsType(source, R.id.circle_active_level, "field 'circle_active_level'", TextView.class);
    target.cicle_rank = Utils.findRequiredViewAsType(source, R.id.cicle_rank, "field 'cicle_rank'", TextView.class);
    target.cicle_pv = Utils.findRequiredViewAsType(source, R.id.cicle_pv, "field 'cicle_pv'", TextView.class);
    target.circle_filter_bar = Utils.findRequiredViewAsType(source, R.id.circle_filter_bar, "field 'circle_filter_bar'", CircleFilterBar.class);
    target.top_list = Utils.findRequiredViewAsType(source, R.id.top_list, "field 'top_list'", TopList.class);
    target.vTopMomentList = Utils.findRequiredViewAsType(source, R.id.top_memoent_list, "field 'vTopMomentList'", TopMomentList.class);
    target.memberList = Utils.findRequiredViewAsType(source, R.id.online_member, "field 'memberList'", MemberList.class);
    target.mNetbarRankList = Utils.findRequiredViewAsType(source, R.id.netbar_rank_list, "field 'mNetbarRankList'", ViewList.class);
  }

  /**
   * Each field is set to null so the target stops referencing its views after unbinding.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call returns here, because the first one set target to null.
    if (target == null) {
      return;
    }

    target.circle_layout = null;
    target.circle_bg = null;
    target.circle_head_img = null;
    target.circle_name_txt = null;
    target.circleId = null;
    target.circle_location_txt = null;
    target.circle_member_num_txt = null;
    target.circle_active_level = null;
    target.cicle_rank = null;
    target.cicle_pv = null;
    target.circle_filter_bar = null;
    target.top_list = null;
    target.vTopMomentList = null;
    target.memberList = null;
    target.mNetbarRankList = null;

    // Cleared last, after the field resets, so the early return above protects any later call.
    this.target = null;
  }
}
