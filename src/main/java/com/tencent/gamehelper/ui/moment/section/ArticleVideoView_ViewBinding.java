/*
 * Assigns ArticleVideoView's container, PlayerView and start button by id at construction. The
 * view's constructor configures the player right after ButterKnife.bind, so all three must
 * resolve. unbind nulls them and the target and throws IllegalStateException if already cleared.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.app.res.R;
import com.tencent.gamehelper.video.PlayerView;

public class ArticleVideoView_ViewBinding<T extends ArticleVideoView> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleVideoView_ViewBinding(T target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.feed_article_layout, "field 'mLayout'", ViewGroup.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.feed_article_player, "field 'mPlayerView'", PlayerView.class);
    // Each lookup is required, so the layout must provide all three ids with matching types.
    target.mStartView = Utils.findRequiredViewAsType(source, R.id.feed_article_start, "field 'mStartView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayout = null;
    target.mPlayerView = null;
    target.mStartView = null;

    this.target = null;
  }
}
