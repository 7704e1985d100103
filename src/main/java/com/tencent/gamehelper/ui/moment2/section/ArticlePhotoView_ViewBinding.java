/*
 * ButterKnife binding for ArticlePhotoView. The constructor finds the required ImageView by id and
 * assigns it to the target's field. unbind clears that field and the target, and throws
 * IllegalStateException if it is called a second time.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.guide.AppResources;

public class ArticlePhotoView_ViewBinding<T extends ArticlePhotoView> implements Unbinder
{
    protected T target;

    @UiThread
    public ArticlePhotoView_ViewBinding(T target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, AppResources.IdRes.feed_article_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageView = null;

        this.target = null;
    }
}
