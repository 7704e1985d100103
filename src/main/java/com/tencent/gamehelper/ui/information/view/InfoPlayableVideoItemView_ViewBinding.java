/*
 * ButterKnife binding for InfoPlayableVideoItemView. The constructor finds the cover image, the
 * play logo and the PlayerView by id in source and assigns them to the target's fields, and it
 * fails if any of them is missing or has the wrong type. unbind nulls those fields and drops the
 * target.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.resource.AppResource;
import com.tencent.gamehelper.video.PlayerView;

public class InfoPlayableVideoItemView_ViewBinding<T extends InfoPlayableVideoItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoPlayableVideoItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.image, "field 'mImage'", ImageView.class);
    target.mIvVideoLogo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_video_logo, "field 'mIvVideoLogo'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, AppResource.ViewIds.info_playable_video, "field 'mPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImage = null;
    target.mIvVideoLogo = null;
    target.mPlayerView = null;

    this.target = null;
  }
}
