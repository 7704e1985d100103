/*
 * Assigns ArticlePhotoView's mImageView from the view with id feed_article_image when constructed.
 * unbind clears that field and the target, so a second unbind throws IllegalStateException.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.R;

public class ArticlePhotoView_ViewBinding<T extends ArticlePhotoView> implements Unbinder {
  protected T target;

  @UiThread
  public ArticlePhotoView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.feed_article_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;

    this.target = null;
  }
}
