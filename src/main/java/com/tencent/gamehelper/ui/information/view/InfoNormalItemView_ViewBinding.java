/*
 * Links InfoNormalItemView's picture, video badge, GIF and frame fields to their views under a
 * given root, and nulls them on unbind. Each lookup throws if the view is missing, and the typed
 * lookups also throw if the view has the wrong class.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.resource.AppResource;

import pl.droidsonroids.gif.GifImageView;

public class InfoNormalItemView_ViewBinding<T extends InfoNormalItemView> implements Unbinder {
  protected T target;

  @UiThread
  public InfoNormalItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, AppResource.ViewIds.image, "field 'image'", ImageView.class);
    target.videoLogo = Utils.findRequiredViewAsType(source, AppResource.ViewIds.iv_video_logo, "field 'videoLogo'", ImageView.class);
    // frameImg is bound as a plain View, since only its visibility is changed.
    target.frameImg = Utils.findRequiredView(source, AppResource.ViewIds.frame_img, "field 'frameImg'");
    target.mGifImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.gif_image, "field 'mGifImage'", GifImageView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.videoLogo = null;
    target.frameImg = null;
    target.mGifImage = null;

    this.target = null;
  }
}
