/*
 * Connects the fields of a DNFIpTimeAndCommentView to views inside a given root. The constructor
 * looks up seven child views by id and stores them on the target, and unbind clears them again and
 * may be called only once.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.base.resources.AppResource;

public class DNFIpTimeAndCommentView_ViewBinding<T extends DNFIpTimeAndCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public DNFIpTimeAndCommentView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field name only feeds the error raised when the view is absent or of another type, so a
    // layout missing any of these ids fails here.
    target.mTvTag = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_tag, "field 'mTvTag'", TextView.class);
    target.mAuthorAvator = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_author_avator, "field "
        + "'mAuthorAvator'", RoundedImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_author_name, "field "
        + "'mAuthorName'", TextView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_coment_count, "field "
        + "'mCommentCount'", TextView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_view_count, "field 'mViewCount'",
        TextView.class);
    target.mGameIcon = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_game_icon, "field 'mGameIcon'",
        ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_date, "field 'mTvDate'",
        TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTag = null;
    target.mAuthorAvator = null;
    target.mAuthorName = null;
    target.mCommentCount = null;
    target.mViewCount = null;
    target.mGameIcon = null;
    target.mTvDate = null;

    this.target = null;
  }
}
