/*
 * Assigns the vote view's image, its container and the time and comment row from the source view
 * by id. unbind nulls them and the target, and throws if it is called again. Each id must exist in
 * the layout with the type the field expects.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.AppResource;

public class InfoVoteItemView_ViewBinding<T extends InfoVoteItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoVoteItemView_ViewBinding(T target, View source) {
    this.target = target;
    target.image = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_vote, "field 'image'", ImageView.class);
    target.functionView = Utils.findRequiredView(source, AppResource.ViewIds.info_time_comment_view, "field 'functionView'");
    target.imageContainer = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_vote_container, "field 'imageContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The binding can be used once: target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.functionView = null;
    target.imageContainer = null;

    this.target = null;
  }
}
