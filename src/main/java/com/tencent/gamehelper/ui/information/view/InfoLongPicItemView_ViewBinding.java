/*
 * Connects InfoLongPicItemView's three @BindView fields to the views with those ids inside a
 * source view, and clears them on unbind; ButterKnife.bind in InfoLongPicItemView.bindData finds
 * this class by its name.
 */
package com.tencent.gamehelper.ui.information.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.gamehelper.base.res.AppResource;

import pl.droidsonroids.gif.GifImageView;

public class InfoLongPicItemView_ViewBinding<T extends com.tencent.gamehelper.ui.information.view.InfoLongPicItemView> implements Unbinder {
    protected T target;

    @UiThread
    public InfoLongPicItemView_ViewBinding(T target, View source) {
        this.target = target;

        // Required lookups fail, naming the quoted field, when an id is missing or the view has
        // another type.
        target.mImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.image, "field 'mImage'", ImageView.class);
        target.mGifImage = Utils.findRequiredViewAsType(source, AppResource.ViewIds.gif_image, "field 'mGifImage'", GifImageView.class);
        target.imageContainer = Utils.findRequiredView(source, AppResource.ViewIds.image_container, "field 'imageContainer'");
    }

    @Override
    public void unbind() {
        // The null check makes a second unbind do nothing.
        if (target == null) {
            return;
        }
        target.mImage = null;
        target.mGifImage = null;
        target.imageContainer = null;
        target = null;
    }
}
