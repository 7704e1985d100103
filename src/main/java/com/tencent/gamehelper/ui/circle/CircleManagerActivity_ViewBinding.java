/*
 * Fills twenty-three view fields of a CircleManagerActivity from a source view and clears them
 * again on unbind. The constructor does every lookup at once, so a missing id or a wrong view type
 * fails during construction rather than at first use. unbind may be called at most once: it nulls
 * every field and then drops its reference to the activity, and a second call throws.
 */
package com.tencent.gamehelper.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.CircleImageView;

public class CircleManagerActivity_ViewBinding<T extends CircleManagerActivity> implements Unbinder {
  /**
   * Null after unbind; unbind also uses it as the marker for a repeated call.
   */
  protected T target;

  @UiThread
  public CircleManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fields typed as plain View take any view. The typed lookups below also check that the found
    // view is an instance of the given class.
    target.mBlurBG = Utils.findRequiredView(source, AppResources.ViewIds.head_frame, "field 'mBlurBG'");
    target.mBack = Utils.findRequiredView(source, AppResources.ViewIds.manager_back, "field 'mBack'");
    target.mMore = Utils.findRequiredView(source, AppResources.ViewIds.manager_more, "field 'mMore'");
    // The avatar must be a CircleImageView, so a layout with another view type under this id fails
    // at bind time.
    target.mAvatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, AppResources.ViewIds.summary, "field 'mDescription'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, AppResources.ViewIds.edit, "field 'mEdit'", TextView.class);
    target.mCicleid = Utils.findRequiredViewAsType(source, AppResources.ViewIds.cicleid, "field 'mCicleid'", TextView.class);
    target.mLocationFrame = Utils.findRequiredView(source, AppResources.ViewIds.location_frame, "field 'mLocationFrame'");
    target.mLocation = Utils.findRequiredViewAsType(source, AppResources.ViewIds.location, "field 'mLocation'", TextView.class);
    target.mLocationArrow = Utils.findRequiredViewAsType(source, AppResources.ViewIds.location_arrow, "field 'mLocationArrow'", ImageView.class);
    target.mOwnerName = Utils.findRequiredViewAsType(source, AppResources.ViewIds.owner_name, "field 'mOwnerName'", TextView.class);
    target.mOwnerAvatar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.owner_avatar, "field 'mOwnerAvatar'", ImageView.class);
    target.mMangerFrame = Utils.findRequiredView(source, AppResources.ViewIds.circle_manager_frame, "field 'mMangerFrame'");
    target.mSetMemberText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.setmembertext, "field 'mSetMemberText'", TextView.class);
    target.mMemberList = Utils.findRequiredViewAsType(source, AppResources.ViewIds.memberlist, "field 'mMemberList'", LinearLayout.class);
    target.mEnterFrame = Utils.findRequiredViewAsType(source, AppResources.ViewIds.enter_frame, "field 'mEnterFrame'", LinearLayout.class);
    target.mEnterText = Utils.findRequiredViewAsType(source, AppResources.ViewIds.enter_text, "field 'mEnterText'", TextView.class);
    target.mEnterArrow = Utils.findRequiredViewAsType(source, AppResources.ViewIds.enter_arrow, "field 'mEnterArrow'", ImageView.class);
    // The block switch is bound as a CheckBox and the share action as a Button; each cast is
    // checked against the found view.
    target.mBlock = Utils.findRequiredViewAsType(source, AppResources.ViewIds.block, "field 'mBlock'", CheckBox.class);
    target.mShare = Utils.findRequiredViewAsType(source, AppResources.ViewIds.circle_share, "field 'mShare'", Button.class);
    // The QR code frame and the quit entry are bound as plain views, so any view type in the
    // layout satisfies them.
    target.mQRcodeView = Utils.findRequiredView(source, AppResources.ViewIds.qrrcode_frame, "field 'mQRcodeView'");
    target.mQuitView = Utils.findRequiredView(source, AppResources.ViewIds.circle_quit, "field 'mQuitView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field stops the activity from holding on to the view tree after unbinding.
    target.mBlurBG = null;
    target.mBack = null;
    target.mMore = null;
    target.mAvatar = null;
    target.mName = null;
    target.mDescription = null;
    target.mEdit = null;
    target.mCicleid = null;
    target.mLocationFrame = null;
    target.mLocation = null;
    target.mLocationArrow = null;
    target.mOwnerName = null;
    target.mOwnerAvatar = null;
    target.mMangerFrame = null;
    target.mSetMemberText = null;
    target.mMemberList = null;
    target.mEnterFrame = null;
    target.mEnterText = null;
    target.mEnterArrow = null;
    target.mBlock = null;
    target.mShare = null;
    target.mQRcodeView = null;
    target.mQuitView = null;

    // Dropping the reference last makes the guard above throw on any later call.
    this.target = null;
  }
}
