/*
 * Binds TitleSimpleView's annotated view fields for ButterKnife. The constructor looks up each id
 * under the source view and stores it in the target's field with a type check, and unbind sets
 * those fields and the target reference back to null. ButterKnife.bind in the view's constructor
 * creates this binder once the layout has been inflated.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.cf.RoleGameIconView;

/**
 * TitleSimpleView_ViewBinding.
 */
public class TitleSimpleView_ViewBinding<T extends TitleSimpleView> implements Unbinder {

  /**
   * Held until unbind so the fields can be cleared; null afterwards.
   */
  protected T target;

  @UiThread
  public TitleSimpleView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type, so the layout and the fields must stay in step.
    target.mTvServer = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_server, "field 'mTvServer'", TextView.class);
    target.mTvLock = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_lock, "field 'mTvLock'", TextView.class);
    target.mIvReport = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_report, "field 'mIvReport'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_avatar, "field 'mIvAvatar'", ComAvatarViewGroup.class);
    target.mNickNameGroup = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_name_layout, "field 'mNickNameGroup'", ComNickNameGroup.class);
    target.mIvSign = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_title_sign, "field 'mIvSign'", ImageView.class);
    target.mRoleLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_role_layout, "field 'mRoleLayout'", RoleGameIconView.class);
    target.tv_subscribe = Utils.findRequiredViewAsType(source, AppResources.IdRes.tv_subscribe, "field 'tv_subscribe'", TextView.class);
    target.medalContainer = Utils.findRequiredViewAsType(source, AppResources.IdRes.medal_container, "field 'medalContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind returns at once because target is already null.
    if (target == null) {
      return;
    }
    target.mTvServer = null;
    target.mTvLock = null;
    target.mIvReport = null;
    target.mIvAvatar = null;
    target.mNickNameGroup = null;
    target.mIvSign = null;
    target.mRoleLayout = null;
    target.tv_subscribe = null;
    target.medalContainer = null;
    this.target = null;
  }

}
