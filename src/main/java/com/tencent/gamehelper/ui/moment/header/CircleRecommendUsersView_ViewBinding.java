/*
 * ButterKnife binding for CircleRecommendUsersView. The constructor fills its eight annotated
 * fields from the inflated source view, and unbind nulls them and drops the target. The five typed
 * lookups also check the view class. The content, bottom and padding views are declared as plain
 * View, so only their presence is checked. Any missing id throws with the quoted field name.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.ResourceIds;

public class CircleRecommendUsersView_ViewBinding<T extends CircleRecommendUsersView> implements Unbinder {
  protected T target;

  @UiThread
  public CircleRecommendUsersView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.circle_title, "field 'mTitleTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.close_recommend, "field 'mCloseIv'", ImageView.class);
    // The users area has to be a LinearLayout, because renderUsers adds one item per user to it.
    target.mRecommendUsersArea = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.recommend_users_area, "field 'mRecommendUsersArea'", LinearLayout.class);
    target.mChangeUsersTv = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.change_users, "field 'mChangeUsersTv'", TextView.class);
    target.mAllAttention = Utils.findRequiredViewAsType(source, ResourceIds.AppResources.IdRes.all_attention, "field 'mAllAttention'", TextView.class);
    // Plain findRequiredView with no cast, since these three fields are declared as View.
    target.mContentView = Utils.findRequiredView(source, ResourceIds.AppResources.IdRes.header_content, "field 'mContentView'");
    target.mBottomArea = Utils.findRequiredView(source, ResourceIds.AppResources.IdRes.bottom_area_rl, "field 'mBottomArea'");
    target.mHeaderPading = Utils.findRequiredView(source, ResourceIds.AppResources.IdRes.header_padding, "field 'mHeaderPading'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mCloseIv = null;
    target.mRecommendUsersArea = null;
    target.mChangeUsersTv = null;
    target.mAllAttention = null;
    target.mContentView = null;
    target.mBottomArea = null;
    target.mHeaderPading = null;

    // After this the binding no longer holds the view.
    this.target = null;
  }
}
