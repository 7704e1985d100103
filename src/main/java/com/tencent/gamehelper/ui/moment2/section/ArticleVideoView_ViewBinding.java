/*
 * ButterKnife binding for ArticleVideoView. The constructor finds the required container
 * ViewGroup, PlayerView and start ImageView by id and assigns them to the target's fields. unbind
 * sets all three fields to null and drops the target. A second unbind throws IllegalStateException
 * because the target is already cleared.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.video.PlayerView;

public class ArticleVideoView_ViewBinding<T extends ArticleVideoView> implements Unbinder
{
    protected T target;

    @UiThread
    public ArticleVideoView_ViewBinding(T target, View source) {
        this.target = target;

        target.mLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_layout, "field 'mLayout'", ViewGroup.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_player, "field 'mPlayerView'", PlayerView.class);
        target.mStartView = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_start, "field 'mStartView'", ImageView.class);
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
