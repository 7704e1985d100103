/*
 * Binds the activity's twelve view fields from a source view by resource id, and clears the same
 * fields on unbind. Every lookup is required, so a layout missing any of these ids makes binding
 * fail with an exception that names the field. unbind nulls the fields and the stored target, so
 * it can run only once.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.AppResources;
import com.tencent.skin.SkinImageView;
import com.tencent.skin.SkinTextView;

public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a second unbind then throws.
   */
  protected T target;

  @UiThread
  public AlbumDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups also check the view's class, so a view of the wrong type fails at bind time
    // rather than later.
    target.pager = Utils.findRequiredViewAsType(source, AppResources.ViewIds.pager, "field 'pager'", ViewPager.class);
    target.detail = Utils.findRequiredViewAsType(source, AppResources.ViewIds.detail, "field 'detail'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, AppResources.ViewIds.time, "field 'time'", TextView.class);
    target.forward = Utils.findRequiredViewAsType(source, AppResources.ViewIds.forward, "field 'forward'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, AppResources.ViewIds.comment, "field 'comment'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, AppResources.ViewIds.like, "field 'like'", TextView.class);
    target.tool_layout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tool_layout, "field 'tool_layout'", LinearLayout.class);
    // photoBgContainer and album_title_bar are plain View fields, so their lookups need no type
    // check.
    target.photoBgContainer = Utils.findRequiredView(source, AppResources.ViewIds.container, "field 'photoBgContainer'");
    target.back = Utils.findRequiredViewAsType(source, AppResources.ViewIds.back, "field 'back'", SkinImageView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.ViewIds.title, "field 'title'", SkinTextView.class);
    target.more_menu = Utils.findRequiredViewAsType(source, AppResources.ViewIds.more_menu, "field 'more_menu'", SkinImageView.class);
    target.album_title_bar = Utils.findRequiredView(source, AppResources.ViewIds.album_title_bar, "field 'album_title_bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;
    target.detail = null;
    target.time = null;
    target.forward = null;
    target.comment = null;
    target.like = null;
    target.tool_layout = null;
    target.photoBgContainer = null;
    target.back = null;
        target.title = null;
    target.more_menu = null;
        target.album_title_bar = null;

    // Dropping the target releases the activity and marks this binding as used up.
    this.target = null;
  }
}
